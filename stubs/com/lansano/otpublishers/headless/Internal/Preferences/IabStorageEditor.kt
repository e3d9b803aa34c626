package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Stand-in written for the consent SDK port's missing writer of the IAB keys (OtCmpConsentStore).
 * The IAB TCF/GPP keys live in the app's default preferences, where other SDKs read them; each
 * value is written at once.
 */
class IabStorageEditor(context: Context) {
    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun open(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun putInt(value: Int, key: String) {
        preferences.edit().putInt(key, value).apply()
    }

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
