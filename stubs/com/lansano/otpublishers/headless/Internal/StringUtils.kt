package com.lansano.otpublishers.headless.Internal

import android.content.Context
import android.content.pm.PackageManager

/**
 * Stand-in written for the consent SDK port's missing string and status helper (callers:
 * OtCmpConsentStore, CmpPreferences, the TV screens and the port's Java helpers).
 * The data status is a number kept in the port's default store (-1 until one is set); callers
 * change it under [lock].
 */
object StringUtils {
    private const val STORE = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
    private const val STATUS_KEY = "OT_CMP_SDK_DATA_STATUS"

    @JvmField
    val lock = Any()

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun getStatus(context: Context): Int =
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getInt(STATUS_KEY, -1)

    @JvmStatic
    fun setStatus(status: Int, context: Context) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putInt(STATUS_KEY, status).apply()
    }

    /**
     * True when the app may read the advertising id, that is when it holds the AD_ID permission.
     */
    @JvmStatic
    fun isAdvertisingEnabled(context: Context): Boolean =
        context.checkSelfPermission("com.google.android.gms.permission.AD_ID") == PackageManager.PERMISSION_GRANTED

    /**
     * True when the app asked for the SDK's own theme (OT_UX_SDK_THEME "OT_SDK_UI_THEME" in the
     * app configuration store, as BottomSheetUtils.applyOtTheme reads it); the TV screens then
     * inflate their layouts in it.
     */
    @JvmStatic
    fun needsOtTheme(context: Context): Boolean =
        context.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOT_SDK_APP_CONFIGURATION", Context.MODE_PRIVATE)
            .getString("OT_UX_SDK_THEME", "") == "OT_SDK_UI_THEME"

    @JvmStatic
    fun shouldApplyOtTheme(context: Context): Boolean = needsOtTheme(context)

    @JvmStatic
    fun shouldApplyTheme(context: Context): Boolean = needsOtTheme(context)
}
