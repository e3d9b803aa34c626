package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by GuestCustomView.kt.
 */
object ColorRes {

    val mine_shaft = R.color.mine_shaft
}
