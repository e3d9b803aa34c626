package uiresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DetailFooterView.kt, DetailHeaderView.kt.
 */
object SnackbarIcons {

    val ic_no_checkbox = R.drawable.ic_no_checkbox
}
