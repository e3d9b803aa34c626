package uiresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by WellaRenFragment.kt.
 */
object SnackbarAction {

    val ACTION = R.drawable.snackbar_icon
}
