package uiresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by WellaRenFragment.kt.
 */
object SnackbarColors {

    val TEXT = R.color.snackbar_text
    val BACKGROUND = R.color.snackbar_background
}
