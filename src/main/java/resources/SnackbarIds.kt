package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by SnackbarUtilsKt.kt.
 */
object SnackbarIds {

    val snackbarText = R.id.snackbar_text
}
