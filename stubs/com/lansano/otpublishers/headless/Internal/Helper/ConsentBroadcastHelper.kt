package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import android.content.Intent
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing broadcaster (OtCmpConsentStore,
 * OTPublishersHeadlessSDK). Broadcasts stay inside the app. Each group or SDK id is sent as an
 * action of its own with its status in "OT_CONSENT_STATUS", and a saved consent as
 * "OTConsentUpdated": the actions app/album2/OneTrustCmpManager listens for.
 */
class ConsentBroadcastHelper(private val context: Context) {

    fun saveGroupConsents(consents: JSONObject) {
        sendEach(consents)
    }

    fun saveSdkConsents(consents: JSONObject) {
        sendEach(consents)
    }

    /**
     * endpoint is the consent address the saved consent came back from.
     */
    fun broadcastConsent(endpoint: String?) {
        send(Intent("OTConsentUpdated").putExtra("OT_CONSENT_ENDPOINT", endpoint))
    }

    /**
     * payload maps each universal-consent purpose to its status and custom preferences.
     */
    fun sendUcpBroadcast(payload: JSONObject) {
        send(Intent("OTUCPConsentUpdated").putExtra("OT_UCP_CONSENT", payload.toString()))
    }

    private fun sendEach(consents: JSONObject) {
        val ids = consents.keys()
        while (ids.hasNext()) {
            val id = ids.next()
            send(Intent(id).putExtra("OT_CONSENT_STATUS", consents.optInt(id, -1)))
        }
    }

    private fun send(intent: Intent) {
        context.sendBroadcast(intent.setPackage(context.packageName))
    }
}
