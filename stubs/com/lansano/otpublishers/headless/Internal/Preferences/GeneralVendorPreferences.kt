package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context

/**
 * Stand-in written for the consent SDK port's missing general-vendor settings (OtCmpConsentStore):
 * whether the general vendor list is on and shows toggles, and the Google Ad consent last logged.
 */
class GeneralVendorPreferences(context: Context) {
    private val preferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
    )

    val settings = Settings()

    inner class Settings {
        var isEnabled: Boolean
            get() = preferences.getBoolean("OT_CMP_GENERAL_VENDORS_ENABLED", false)
            set(value) {
                preferences.edit().putBoolean("OT_CMP_GENERAL_VENDORS_ENABLED", value).apply()
            }

        fun setShowToggles(showToggles: Boolean) {
            preferences.edit().putBoolean("OT_CMP_GENERAL_VENDORS_SHOW_TOGGLES", showToggles).apply()
        }
    }

    /**
     * Stores the Google Ad consent; true when it differs from the stored one (or none was stored),
     * the case that must be logged.
     */
    fun updateAdConsent(consent: Boolean): Boolean {
        val key = "OT_CMP_GOOGLE_AD_CONSENT"
        if (preferences.contains(key) && preferences.getBoolean(key, false) == consent) return false
        preferences.edit().putBoolean(key, consent).apply()
        return true
    }
}
