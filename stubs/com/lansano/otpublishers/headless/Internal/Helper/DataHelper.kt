package com.lansano.otpublishers.headless.Internal.Helper

import android.content.SharedPreferences

/**
 * Stand-in written for the consent SDK port's missing preference reader (OtCmpConsentStore,
 * CmpPreferences, GlobalOptOutDSARManager, OTCMPDSARWorker).
 */
object DataHelper {
    /**
     * The value stored under key in preferences, else in fallbackPreferences, else defaultValue.
     */
    @JvmStatic
    fun getString(
        preferences: SharedPreferences?,
        key: String,
        defaultValue: String?,
        fallbackPreferences: SharedPreferences?
    ): String? = when {
        preferences != null && preferences.contains(key) -> preferences.getString(key, defaultValue)
        fallbackPreferences != null && fallbackPreferences.contains(key) -> fallbackPreferences.getString(key, defaultValue)
        else -> defaultValue
    }

    /**
     * The flag stored under key, or defaultValue when the store is missing or holds no flag.
     */
    @JvmStatic
    fun getBoolean(defaultValue: Boolean, preferences: SharedPreferences?, key: String): Boolean =
        preferences?.getBoolean(key, defaultValue) ?: defaultValue
}
