package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import android.view.View

/**
 * Stand-in written for the consent SDK port's missing layout helper (the TV screens, the opt-out
 * dialogs, BottomSheetUtils): right-to-left when the CMP data asks for it (useRTL, which
 * CmpPreferences.setRtlFlag keeps as OT_CMP_USE_RTL) or the configuration's layout direction is
 * right-to-left.
 */
object LayoutUtils {
    private const val STORE = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"

    @JvmStatic
    fun isRtlLayout(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun shouldUseRtl(context: Context): Boolean =
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getBoolean("OT_CMP_USE_RTL", false)

    @JvmStatic
    fun isRtl(context: Context): Boolean = shouldUseRtl(context) || isRtlLayout(context)
}
