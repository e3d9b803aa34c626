package common

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LikesActivity.kt, ProfileSettingsActivity.kt.
 */
object AlertColors {

    val background = R.color.snackbar_background
    val text = R.color.snackbar_text
    val snackbarAction = R.color.snackbar_action
    val snackbarBackground = R.color.snackbar_background
}
