package common

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LikesActivity.kt, ProfileSettingsActivity.kt.
 */
object AlertStrings {

    val noConnection = R.string.no_internet_connection
    val noInternetConnection = R.string.no_internet_connection
}
