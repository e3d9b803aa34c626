package res

import net.wellavik.android.wedshoots.R as AppR

/**
 * Stand-in written for the missing resource-id holder: R values read by TvBannerFragment.kt, GlobalOptOutDialog.kt.
 */
object StyleRes {
    val dialogTheme = AppR.style.EmailInputDialogTheme
    val otTheme = AppR.style.OtTvThemeOverlay
}
