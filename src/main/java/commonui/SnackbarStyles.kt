package commonui

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CreateAlbumWithoutFacebookEmailActivity.kt.
 */
object SnackbarStyles {

    val snackbar = R.drawable.snackbar_icon
}
