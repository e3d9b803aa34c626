package res

import net.wellavik.android.wedshoots.R as AppR

/**
 * Stand-in written for the missing resource-id holder: R values read by TvBannerFragment.kt.
 */
object ImageTypes {
    val placeholder = AppR.drawable.ot_logo_placeholder
}
