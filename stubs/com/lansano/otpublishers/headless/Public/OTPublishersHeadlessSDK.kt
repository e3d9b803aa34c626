package com.lansano.otpublishers.headless.Public

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.lansano.otpublishers.headless.Internal.Helper.OTVendorUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore
import com.lansano.otpublishers.headless.cmp.api.CmpApiClient
import com.lansano.otpublishers.headless.cmp.ui.plain.PlainBannerFragment
import com.lansano.otpublishers.headless.cmp.ui.plain.PlainPreferenceCenterFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.TvConsentHost
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing entry point (callers:
 * app/album2/OneTrustCmpManager, OtCmpConsentStore, GlobalOptOutDSARManager, OTCMPDSARWorker and
 * the screens); only the members they call. startSDK downloads the CMP data (banner and purpose
 * groups, one document) from the CMP service (CmpConfig: the stand-in server under standin.base)
 * and saves it through OtCmpConsentStore. The SDK's own mobile screens are not in the tree: on a
 * phone setupUI shows the plain banner and showPreferenceCenterUI the plain preference centre of
 * cmp/ui/plain; on a TV (UI_MODE_TYPE_TELEVISION) both show the tree's TV screens
 * (cmp/ui/tv/TvConsentHost). Choices are kept in local maps (updatePurposeConsent) and saved by
 * saveConsent through the store's consent save (OtCmpConsentStore.saveConsentDefault), which
 * stores them and broadcasts them. Consent is read from the maps OtCmpConsentStore saves
 * (OT_CMP_CONSENT_STATUS_MAP, OT_CMP_LI_STATUS_MAP): 1 given, 0 refused, -1 when none is stored.
 */
class OTPublishersHeadlessSDK(context: Context) {
    private val context: Context = context.applicationContext ?: context

    private val preferences
        get() = context.getSharedPreferences(STORE, Context.MODE_PRIVATE)

    /**
     * The consent and legitimate-interest maps as last loaded and changed since; reloaded after
     * the store saves new data.
     */
    private var localConsents: JSONObject? = null
    private var localLegitInterests: JSONObject? = null

    fun startSDK(
        storageLocation: String,
        domainIdentifier: String,
        languageCode: String?,
        params: OTSdkParams,
        loadOffline: Boolean,
        callback: OTCallback
    ) {
        val url = CmpConfig.buildUrl(CmpConfig.Server.getBaseUrl(), CmpConfig.CmpEndpoints.getDataEndpoint()) +
            "?domain=$domainIdentifier&language=${languageCode.orEmpty()}"
        OTLogger.d(TAG, "startSDK($storageLocation, offline=$loadOffline): $url")
        val main = Handler(Looper.getMainLooper())
        Thread {
            val response = try {
                CmpApiClient(context).get(url)
            } catch (e: Exception) {
                null
            }
            main.post {
                val body = response?.body()
                if (response == null || !response.isSuccessful || body.isNullOrEmpty()) {
                    callback.onFailure(OTResponse("OT_ERROR", 1, "CMP data download failed: ${response?.code()}", ""))
                    return@post
                }
                try {
                    val store = OtCmpConsentStore(context)
                    store.saveBannerData(body, this, null)
                    store.savePcData(body, this)
                } catch (e: Exception) {
                    callback.onFailure(OTResponse("OT_ERROR", 2, "CMP data could not be read: ${e.message}", ""))
                    return@post
                }
                callback.onSuccess(OTResponse("OT_SUCCESS", 0, "CMP data downloaded", body))
            }
        }.start()
    }

    /**
     * True while the CMP data asks for a banner and no consent has been saved yet.
     */
    fun shouldShowBanner(): Boolean =
        preferences.getBoolean("OT_CMP_SHOW_BANNER", false) &&
            preferences.getString("OT_CMP_LAST_CONSENTED_DATE", "").isNullOrEmpty()

    /**
     * Shows the banner when one is due: the TV banner on a television, else the plain banner.
     */
    fun setupUI(activity: AppCompatActivity, uiType: Int) {
        if (!shouldShowBanner()) return
        val fragments = activity.supportFragmentManager
        if (fragments.findFragmentByTag("OT_BANNER") != null) return
        if (isTelevision(activity)) {
            TvConsentHost(activity, this).showBanner()
        } else {
            PlainBannerFragment().also { it.sdk = this }.show(fragments, "OT_BANNER")
        }
    }

    fun showPreferenceCenterUI(activity: AppCompatActivity) {
        if (isTelevision(activity)) {
            TvConsentHost(activity, this).showPreferences()
        } else {
            PlainPreferenceCenterFragment().also { it.sdk = this }.show(activity.supportFragmentManager, "OT_PREFERENCE_CENTER")
        }
    }

    /**
     * The saved vendor lists (the TV vendor list reads them).
     */
    val otVendorUtils: OTVendorUtils
        get() = OTVendorUtils(context)

    /**
     * No script is built for web pages (the page-side format is not in the tree).
     */
    fun getOTConsentJSForWebView(): String? = null

    fun getConsentStatusForGroupId(groupId: String): Int = storedMap("OT_CMP_CONSENT_STATUS_MAP").optInt(groupId, -1)

    fun getPurposeConsentLocal(groupId: String): Int = consents().optInt(groupId, -1)

    fun getPurposeLegitInterestLocal(groupId: String): Int = legitInterests().optInt(groupId, -1)

    fun updatePurposeConsent(groupId: String, consent: Boolean) {
        consents().put(groupId, if (consent) 1 else 0)
    }

    fun updatePurposeLegitInterest(groupId: String, legitInterest: Boolean) {
        legitInterests().put(groupId, if (legitInterest) 1 else 0)
    }

    /**
     * Saves the choice for the given interaction. "Allow all" gives and "reject all" refuses every
     * purpose group with a toggle; any other interaction saves the local choices. A group with no
     * toggle (consentToggleStatus -1) is always active, and a group with no choice is refused.
     */
    fun saveConsent(interactionType: String) {
        OTLogger.d(TAG, "saveConsent($interactionType)")
        val store = OtCmpConsentStore(context)
        val consents = JSONObject(consents().toString())
        val groups = store.getPcGroups()
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            forGroupAndChildren(group) { item ->
                val id = item.optString("groupId")
                val status = when {
                    item.optInt("consentToggleStatus", 0) == -1 -> 1
                    interactionType.endsWith("ALLOW_ALL") -> 1
                    interactionType.endsWith("REJECT_ALL") -> 0
                    else -> consents.optInt(id, 0).coerceAtLeast(0)
                }
                consents.put(id, status)
            }
        }
        val storageKeys = JSONObject()
            .put("OT_GroupConsents", consents)
            .put("OT_GroupLIConsents", JSONObject(legitInterests().toString()))
            .put("OT_LastConsentedDate", System.currentTimeMillis().toString())
        OtCmpConsentStore.saveConsentDefault(store, JSONObject().put("storageKeys", storageKeys).toString())
        reInitiateLocalVariable()
    }

    fun reInitiateLocalVariable() {
        localConsents = null
        localLegitInterests = null
    }

    /**
     * No vendor list is held in memory, so there is nothing to reload.
     */
    fun reInitVendorArray() {
    }

    private fun isTelevision(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION

    private fun consents(): JSONObject = localConsents ?: storedMap("OT_CMP_CONSENT_STATUS_MAP").also { localConsents = it }

    private fun legitInterests(): JSONObject = localLegitInterests ?: storedMap("OT_CMP_LI_STATUS_MAP").also { localLegitInterests = it }

    private fun storedMap(key: String): JSONObject {
        val stored = preferences.getString(key, "")
        return if (stored.isNullOrEmpty() || stored == "null") JSONObject() else JSONObject(stored)
    }

    private fun forGroupAndChildren(group: JSONObject, action: (JSONObject) -> Unit) {
        action(group)
        val children = group.optJSONArray("children") ?: return
        for (i in 0 until children.length()) {
            children.optJSONObject(i)?.let(action)
        }
    }

    private companion object {
        const val TAG = "OTPublishersHeadlessSDK"
        const val STORE = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
    }
}
