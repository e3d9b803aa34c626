package com.lansano.otpublishers.headless.Internal.authenticatedconsent

import android.content.Context
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing authenticated-consent manager
 * (OtCmpConsentStore.saveBannerData). Consent is tied to a signed-in data subject only when an
 * identifier is stored (OT_CMP_DATA_SUBJECT_ID); nothing in the tree stores one, so there is then
 * no request and nothing is saved.
 */
class AuthenticatedConsentManager(context: Context) {
    private val preferences = context.getSharedPreferences(
        "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
    )

    /**
     * The stored data-subject identifier, or null.
     */
    fun getAuthState(): String? = preferences.getString("OT_CMP_DATA_SUBJECT_ID", null)

    fun buildRequest(authState: String?): JSONObject? =
        authState?.takeIf { it.isNotEmpty() }?.let { JSONObject().put("identifier", it) }

    /**
     * Keeps the request with the publisher key it is to be sent with; a null request saves nothing.
     */
    fun saveConsent(request: JSONObject?, publisherKey: String?) {
        if (request == null) return
        preferences.edit()
            .putString("OT_CMP_AUTH_CONSENT_REQUEST", request.toString())
            .putString("OT_CMP_AUTH_CONSENT_KEY", publisherKey)
            .apply()
    }
}
