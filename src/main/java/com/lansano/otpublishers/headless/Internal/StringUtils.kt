package com.lansano.otpublishers.headless.Internal

import android.content.Context
import android.content.pm.PackageManager

/**
 * Stand-in written for the consent SDK port's missing string and status helper (callers:
 * OtCmpConsentStore, CmpPreferences and the port's Java helpers).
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
}
