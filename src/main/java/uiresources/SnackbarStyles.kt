package uiresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DetailFooterView.kt, DetailHeaderView.kt.
 */
object SnackbarStyles {

    val error_background = R.color.snackbar_error_background
    val error_text = R.color.snackbar_error_text
}
