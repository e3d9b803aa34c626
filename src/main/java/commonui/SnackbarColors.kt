package commonui

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CreateAlbumWithoutFacebookEmailActivity.kt.
 */
object SnackbarColors {

    val background = R.color.snackbar_background
    val text = R.color.snackbar_text
}
