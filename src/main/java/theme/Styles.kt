package theme

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by FullScreenVideoDialogFragment.kt.
 */
object Styles {

    val fullScreenDialog = R.style.FullScreenDialog
}
