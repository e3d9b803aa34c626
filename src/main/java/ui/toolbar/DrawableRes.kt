package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ToolbarHelper.kt.
 */
object DrawableRes {

    val back = R.drawable.ic_back
    val close = R.drawable.ic_close
}
