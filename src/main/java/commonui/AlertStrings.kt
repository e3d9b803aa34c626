package commonui

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CreateAlbumWithoutFacebookEmailActivity.kt.
 */
object AlertStrings {

    val noInternetConnection = R.string.no_internet_connection
}
