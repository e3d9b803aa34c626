package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by TvPcDetailFragment.kt, BottomSheetUtils.java.
 */
object StyleRes {
    @JvmField val dialog_style = R.style.TV_DialogStyle
    @JvmField val view_theme = R.style.OtTvThemeOverlay
    @JvmField val otDefinedTheme = R.style.OTSDKTheme
}
