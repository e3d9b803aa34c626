package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by TvPcDetailFragment.kt.
 */
object LayoutIds {
    val pc_detail_layout = R.layout.ot_pc_detail_layout
}
