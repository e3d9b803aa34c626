package common

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LikesActivity.kt, ProfileSettingsActivity.kt.
 */
object AlertIcons {

    val noConnection = R.drawable.ic_no_connection
    val snackbarIcon = R.drawable.snackbar_icon
}
