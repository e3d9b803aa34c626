package res

import net.wellavik.android.wedshoots.R as AppR

/**
 * Stand-in written for the missing resource-id holder: R values read by TvBannerFragment.kt, GlobalOptOutDialog.kt.
 */
object LayoutIds {
    val globalOptOutDialog = AppR.layout.ot_global_opt_out_dialog
    val ot_tv_banner = AppR.layout.ot_tv_banner
}
