package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ActivityDialogs.kt.
 */
object Layouts {

    val j = R.layout.dialog_progress_title
}
