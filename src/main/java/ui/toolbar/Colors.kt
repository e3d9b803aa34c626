package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ActivityDialogs.kt.
 */
object Colors {

    val u = R.color.dialog_progress_tint
}
