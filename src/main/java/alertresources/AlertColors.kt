package alertresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ViewStateCollection.kt.
 */
object AlertColors {

    val snackbarBackground = R.color.snackbar_background
    val snackbarText = R.color.snackbar_text
}
