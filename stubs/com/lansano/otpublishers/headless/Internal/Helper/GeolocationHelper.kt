package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context

/**
 * Stand-in written for the consent SDK port's missing location store (OtCmpConsentStore). The
 * country and region the CMP data came for are kept per kind: 2 the latest one the service
 * reported, 3 the one where consent was last given.
 */
class GeolocationHelper(context: Context) {
    data class Location(val country: String, val state: String)

    private val preferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
    )

    /**
     * The stored location of that kind, or null when none is stored.
     */
    fun getLocation(kind: Int): Location? {
        val country = preferences.getString("OT_CMP_GEO_COUNTRY_$kind", null) ?: return null
        return Location(country, preferences.getString("OT_CMP_GEO_STATE_$kind", "") ?: "")
    }

    /**
     * Stores the location of that kind and returns it; a null country stores nothing.
     */
    fun updateLocation(country: String?, kind: Int, state: String?): Location? {
        if (country == null) return null
        preferences.edit()
            .putString("OT_CMP_GEO_COUNTRY_$kind", country)
            .putString("OT_CMP_GEO_STATE_$kind", state ?: "")
            .apply()
        return Location(country, state ?: "")
    }

    /**
     * True when the latest reported location differs from the given earlier one; no earlier one
     * counts as unchanged.
     */
    fun isLocationChanged(previous: Location?): Boolean {
        if (previous == null) return false
        return getLocation(2) != previous
    }
}
