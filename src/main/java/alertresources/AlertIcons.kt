package alertresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ViewStateCollection.kt.
 */
object AlertIcons {

    val snackbarIcon = R.drawable.snackbar_icon
}
