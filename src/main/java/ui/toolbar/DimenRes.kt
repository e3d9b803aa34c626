package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ToolbarHelper.kt.
 */
object DimenRes {

    val toolbarHeight = R.dimen.toolbar_height
    val lineHeight = R.dimen.toolbar_title_line_height
}
