package com.lansano.otpublishers.headless.Public

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.lansano.otpublishers.headless.Internal.Helper.ConsentBroadcastHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.cmp.CmpConfig
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing entry point (callers:
 * app/album2/OneTrustCmpManager, OtCmpConsentStore, GlobalOptOutDSARManager, OTCMPDSARWorker); only
 * the members they call. The SDK's engine is not in the tree: neither the download of the banner
 * and preference-centre data from the CMP service nor the banner and preference-centre screens.
 * So startSDK answers onFailure, shouldShowBanner is the flag the CMP data last saved, and the UI
 * calls show nothing. Consent is read from the maps OtCmpConsentStore saves
 * (OT_CMP_CONSENT_STATUS_MAP): 1 given, 0 refused, -1 when no consent is stored for the group.
 */
class OTPublishersHeadlessSDK(context: Context) {
    private val context: Context = context.applicationContext ?: context

    private val preferences
        get() = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

    /**
     * The consent map as last loaded; reloaded after the store saves new data.
     */
    private var localConsents: JSONObject? = null

    fun startSDK(
        storageLocation: String,
        domainIdentifier: String,
        languageCode: String?,
        params: OTSdkParams,
        loadOffline: Boolean,
        callback: OTCallback
    ) {
        OTLogger.d(TAG, "startSDK($storageLocation, $domainIdentifier, $languageCode, offline=$loadOffline): no CMP data download in this build")
        callback.onFailure(OTResponse("OT_ERROR", 1, "CMP data download is not available", ""))
    }

    fun shouldShowBanner(): Boolean = preferences.getBoolean("OT_CMP_SHOW_BANNER", false)

    fun setupUI(activity: AppCompatActivity, uiType: Int) {
        OTLogger.d(TAG, "setupUI($uiType) on ${activity.javaClass.simpleName}: no banner screen in this build")
    }

    fun showPreferenceCenterUI(activity: AppCompatActivity) {
        OTLogger.d(TAG, "showPreferenceCenterUI on ${activity.javaClass.simpleName}: no preference centre screen in this build")
    }

    /**
     * No script is built for web pages (the page-side format is not in the tree).
     */
    fun getOTConsentJSForWebView(): String? = null

    fun getConsentStatusForGroupId(groupId: String): Int = storedConsents().optInt(groupId, -1)

    fun getPurposeConsentLocal(groupId: String): Int = local().optInt(groupId, -1)

    /**
     * Saves the current consent for the given interaction: every group's status and then
     * "OTConsentUpdated" are broadcast (ConsentBroadcastHelper).
     */
    fun saveConsent(interactionType: String) {
        OTLogger.d(TAG, "saveConsent($interactionType)")
        val consents = local()
        val broadcastHelper = ConsentBroadcastHelper(context)
        if (consents.length() > 0) {
            broadcastHelper.saveGroupConsents(consents)
        }
        broadcastHelper.broadcastConsent(CmpConfig.CmpEndpoints.getConsentEndpoint())
    }

    fun reInitiateLocalVariable() {
        localConsents = null
    }

    /**
     * No vendor list is held in memory, so there is nothing to reload.
     */
    fun reInitVendorArray() {
    }

    private fun local(): JSONObject = localConsents ?: storedConsents().also { localConsents = it }

    private fun storedConsents(): JSONObject {
        val stored = preferences.getString("OT_CMP_CONSENT_STATUS_MAP", "")
        return if (stored.isNullOrEmpty()) JSONObject() else JSONObject(stored)
    }

    private companion object {
        const val TAG = "OTPublishersHeadlessSDK"
        const val STORE = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
    }
}
