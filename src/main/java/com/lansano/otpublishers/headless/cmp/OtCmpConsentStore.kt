/*
 * Caches the CMP responses (banner stub, preference-center data, vendor lists, consent API replies
 * and UCP data) in the active profile's SharedPreferences and reads them back as JSON. Each save
 * method splits one JSON response into many keys: raw copies, derived maps and flags.
 * saveResponseData, saveAppConfig and saveConsentAndSdkMap are the shared steps that the banner,
 * PC, vendor and consent flows all route through. Most methods read and write the single
 * `preferences` store resolved when the object is built. Consent is pushed out through
 * ConsentBroadcastHelper, and the companion builds SDK lists from an array of purpose groups.
 */
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.lansano.otpublishers.headless.Internal.Helper.ConsentBroadcastHelper
import com.lansano.otpublishers.headless.Internal.Helper.DataHelper
import com.lansano.otpublishers.headless.Internal.Helper.GeolocationHelper
import com.lansano.otpublishers.headless.Internal.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.DefaultPreferences
import com.lansano.otpublishers.headless.Internal.Preferences.GeneralVendorPreferences
import com.lansano.otpublishers.headless.Internal.Preferences.IabStorageEditor
import com.lansano.otpublishers.headless.Internal.Preferences.PreferencesProvider
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.Internal.authenticatedconsent.AuthenticatedConsentManager
import com.lansano.otpublishers.headless.Internal.profile.ProfileDataSaver
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.cmp.api.CmpApiClient
import com.lansano.otpublishers.headless.cmp.api.ConsentApiState
import com.lansano.otpublishers.headless.cmp.consent.ConsentStatusMapper
import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager
import com.lansano.otpublishers.headless.cmp.preference.CmpPreferences
import com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils.MobileDataUtils
import com.lansano.otpublishers.headless.gcm.GcmConsentHelper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import res.ReasonStrings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * The preference store is chosen once, at construction, so a later profile switch is not seen by
 * `preferences`. clearGoogleVendors and saveResponseData resolve a store again on every call.
 */
class OtCmpConsentStore(ctx: Context) {

    private val context: Context = ctx
    /**
     * Each branch of resolveProfilePreferences returns a store it has just obtained or
     * constructed. The many `?.` calls therefore act as plain calls in practice.
     */
    private val preferences : SharedPreferences?  = resolveProfilePreferences(ctx, "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER")
    /**
     * The ConsentPolicyChecker is built the first time `.value` is read, which happens only while
     * a consent diff is computed in the consent-logging flow.
     */
    private val lazyStorage = lazy { ConsentPolicyChecker(context) }

    /**
     * Constructing a JSONObject throws JSONException on malformed text. A stored consent or LI map
     * that is not a valid JSON object therefore makes construction of this store fail, while a
     * missing or empty map is skipped.
     */
    init {
        // Validates the stored consent and LI status maps
        val consentStatusMap = DataHelper.getString(preferences, "OT_CMP_CONSENT_STATUS_MAP", null, preferences)
        val liStatusMap = preferences!!.getString("OT_CMP_LI_STATUS_MAP", null)
        if (!consentStatusMap.isNullOrEmpty()) {
            JSONObject(consentStatusMap)
        }
        if (!liStatusMap.isNullOrEmpty()) {
            JSONObject(liStatusMap)
        }
    }

    /**
     * Returns the preferences of the active profile when multi profile is enabled, else the preferences with the given name.
     */
    private fun resolveProfilePreferences(context: Context, name: String): SharedPreferences? {
        val defaultPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        var activeProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        var isMultiProfile = false
        // The multi-profile switch is read from a store that depends on the property-file flag;
        // see isMultiProfileEnabled. The active profile id comes from the named file itself and
        // falls back to "" when it has never been written.
        if (CmpConfig.isMultipleProfileSupportEnabledFromPropFile && isMultiProfileEnabled(context)) {
            val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
            activeProfilePreferences = ActiveProfilePreferences(context, defaultPreferences, activeProfileId)
            isMultiProfile = true
        } else if (isMultiProfileEnabled(context)) {
            val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            profilePreferences = DefaultPreferences(context, defaultPreferences, activeProfileId)
            isMultiProfile = true
        }
        // There are three outcomes. If the property flag and the multi-profile switch are both on,
        // an ActiveProfilePreferences is returned. If only the switch is on, a DefaultPreferences
        // is returned. Otherwise the named file is returned as is.
        return if (CmpConfig.isMultipleProfileSupportEnabledFromPropFile && isMultiProfile) {
            activeProfilePreferences
        } else if (isMultiProfile) {
            profilePreferences
        } else {
            defaultPreferences
        }
    }

    /**
     * The OT_ENABLE_MULTI_PROFILE flag is read from ".OT_CMP_DEFAULT_USER" when the property-file
     * flag is set, and from "OTT_DEFAULT_USER" otherwise. It defaults to false, so a store that
     * lacks the key means single-profile mode.
     */
    private fun isMultiProfileEnabled(context: Context): Boolean {
        val provider = if (CmpConfig.isMultipleProfileSupportEnabledFromPropFile) {
            PreferencesProvider(context, ".OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE)
        } else {
            PreferencesProvider(context, "OTT_DEFAULT_USER", Context.MODE_PRIVATE)
        }
        return DataHelper.getBoolean(false, provider.getPreferences(), "OT_ENABLE_MULTI_PROFILE")
    }

    /**
     * Clears the Google vendor state in two stores: the active Google vendor list in
     * `preferences`, and the enabled flag in a store resolved from a different file name.
     * saveGoogleVendors calls this whenever a response carries no usable Google vendors.
     */
    fun clearGoogleVendors() {
        preferences?.edit()?.remove("OT_CMP_ACTIVE_GOOGLE_VL")?.apply()
        resolveProfilePreferences(context, "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER")!!
            .edit()
            .remove("OT_GOOGLE_VENDORS_ENABLED_STATE")
            .apply()
    }

    /**
     * Reads the base named file directly, without profile resolution, so the id is the same no
     * matter which profile store `preferences` points to. Returns "" when the id was never stored.
     */
    fun getActiveProfileId(): String {
        return context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
        )?.getString("OT_ACTIVE_PROFILE_ID", "") ?: ""
    }

    /**
     * Saves the vendor list data and the vendor data it contains.
     */
    fun saveVendorData(vendorData: String?, sdk: OTPublishersHeadlessSDK?) {
        // The raw data and the sync time are written with separate editors. The sync time is
        // stamped even when vendorData is null or empty.
        preferences?.apply {
            edit().putString("OT_CMP_VENDOR_DATA", vendorData).apply()
            edit().putLong("OT_CMP_SDK_LAST_SYNCED_TIME", System.currentTimeMillis()).apply()
        }

        // With null or empty data, the three save steps below receive an empty object:
        // saveIabVendors writes nothing, saveGoogleVendors clears the Google vendors and
        // saveGeneralVendors disables general vendors. saveResponseData runs only for non-empty
        // data, because it parses the string as a JSON object.
        val vlJsonObject: JSONObject = if (vendorData.isNullOrEmpty()) {
            JSONObject()
        } else {
            saveResponseData(vendorData)
            JSONObject(vendorData)
        }

        // IAB vendor data stored
        saveIabVendors(vlJsonObject)

        // google vendor data stored
        saveGoogleVendors(vlJsonObject)

        // general vendor data stored
        saveGeneralVendors(vlJsonObject)

        // re-inits vendor array data memory object, used in sdk
        sdk?.reInitVendorArray()
    }

    /**
     * The body must be a JSON object holding pcUIData.purposeTree. savePcGroupsData uses
     * getJSONObject for both, so a missing key throws JSONException after the raw body and sync
     * time have already been written. The empty-string branch below does not guard the later
     * calls, which parse the body again.
     */
    fun savePcData(responseBody: String, sdk: OTPublishersHeadlessSDK?) {
        preferences?.edit()?.putString("OT_CMP_PC_DATA", responseBody)?.apply()
        preferences?.edit()?.putLong("OT_CMP_SDK_LAST_SYNCED_TIME", System.currentTimeMillis())?.apply()

        // savePrompts catches its own parse errors, so a bad body leaves the stored prompts
        // unchanged before the later steps run.
        savePrompts(responseBody)
        val pcDataJSON = if (responseBody.isNotEmpty()) {
            JSONObject(responseBody)
        } else {
            JSONObject()
        }

        // Order of work: first the derived group maps, then the shared response fields (consent
        // string, receipt, appConfig, storage keys), and last the consent, LI and SDK maps taken
        // from storageKeys.
        savePcGroupsData(responseBody)
        saveResponseData(responseBody)
        saveConsentMaps(responseBody)

        // re-inits consent variable data memory object, used in sdk
        sdk?.reInitiateLocalVariable()
    }

    /**
     * General vendors are enabled only when a non-empty generalVendors object is present. Every
     * other case disables them but leaves any earlier OT_CMP_ACTIVE_GENERAL_VL value in place.
     */
    fun saveGeneralVendors(jsonData: JSONObject) {
        if (jsonData.has("generalVendors")) {
            val generalVendors = jsonData.getJSONObject("generalVendors")
            if (!JsonUtils.isEmpty(generalVendors)) {
                OTLogger.d("OTCMP", "parse general VendorData: $generalVendors")
                preferences!!.edit().putString("OT_CMP_ACTIVE_GENERAL_VL", generalVendors.toString()).apply()

                // Enable General Vendors
                GeneralVendorPreferences(context).settings.isEnabled = true

                // Save showTogglesForGeneralVendors
                if (jsonData.has("vendorListUIData")) {
                    val vendorListUIData = jsonData.getJSONObject("vendorListUIData")
                    if (vendorListUIData.has("general")) {
                        val generalUIData = vendorListUIData.getJSONObject("general")
                        // The toggle setting changes only when the flag is present in
                        // vendorListUIData.general; otherwise the previously saved toggle setting
                        // is kept.
                        if (generalUIData.has("showTogglesForGeneralVendors")) {
                            GeneralVendorPreferences(context).settings.setShowToggles(
                                generalUIData.optBoolean("showTogglesForGeneralVendors", false)
                            )
                        }
                    }
                }
            } else {
                GeneralVendorPreferences(context).settings.isEnabled = false
            }
        } else {
            GeneralVendorPreferences(context).settings.isEnabled = false
        }
    }

    /**
     * This is the shared parser for banner, PC, vendor and consent responses, and it throws
     * JSONException when json is not a JSON object. Consent string, receipt, age gate and IAB
     * consent strings go through one editor that is applied at the end. App config, global opt-out
     * and IAB storage writes are applied along the way.
     */
    fun saveResponseData(json: String) {
        val response = JSONObject(json)
        val editor = preferences?.edit()
        //Read consent from response and put it in shared pref
        val otConsentString = response.optString("otConsentString")
        // An empty consent string never overwrites the stored one. The receipt below is always
        // written, and becomes "" when the response has none, because optString returns "" for a
        // missing key.
        if (otConsentString.isNotEmpty() && editor != null) {
            editor.putString("OT_CMP_OT_CONSENT_STR", otConsentString)
        }
        OTLogger.d("OTCMP", "consent string from response - $otConsentString")

        if (editor != null) {
            editor.putString("OT_CMP_CONSENT_RECEIPT", response.optString("receipt"))
        }

        //Read app config from response and save it
        val appConfig = response.optJSONObject("appConfig")
        // saveAppConfig accepts null, so a response without appConfig leaves the banner, GCM,
        // template and geolocation settings as they were.
        saveAppConfig(appConfig)
        // The global opt-out data and UI flag are updated only when appConfig is present. A
        // response with no appConfig leaves both untouched.
        if (appConfig != null) {
            if (appConfig.has("globalOptOutData")) {
                val globalOptOutData = appConfig.getJSONObject("globalOptOutData")
                // Store Global Opt Out data in shared preferences
                preferences?.edit()?.putString("OT_CMP_GLOBAL_OPT_OUT_DATA", globalOptOutData.toString())?.apply()
                val pendingPurposes =  GlobalOptOutDSARManager.pendingRequestPurposes
                val globalStorePrefs = resolveProfilePreferences(
                    context, "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
                )!!
                // The show-UI flag is set to true only when the key is absent from a freshly
                // resolved profile store. Once the key exists, later responses keep whatever value
                // it holds.
                if (!globalStorePrefs.contains("OT_CMP_SHOULD_SHOW_GLOBAL_OPT_OUT_UI")) {
                    GlobalOptOutDSARManager.GlobalOptOutDsarHelper.setShouldShowGlobalOptOutUI(context, true)
                    OTLogger.log("GlobalOptOutDSARManager", Log.DEBUG,
                        "DSAR initializeShouldShowGlobalOptOutUI - initialized to true (first time)")
                } else {
                    OTLogger.log("GlobalOptOutDSARManager", Log.DEBUG,
                        "DSAR initializeShouldShowGlobalOptOutUI - preference already exists, skipping initialization")
                }
                
                OTLogger.log("OTCMP", Log.DEBUG, "Global Opt Out data saved successfully")
            } else {
                // Clear any previously saved Global Opt Out data since it's no longer present
                preferences?.edit()?.putString("OT_CMP_GLOBAL_OPT_OUT_DATA", "")?.apply()

                // Do not show the Global Opt Out UI
                val pendingPurposes = GlobalOptOutDSARManager.pendingRequestPurposes
                GlobalOptOutDSARManager.GlobalOptOutDsarHelper.setShouldShowGlobalOptOutUI(context, false)
                OTLogger.log("OTCMP", Log.DEBUG, "Global Opt Out data not found, clearing saved data")
            }
        }

        //Read storage keys from response and save them
        val multiGroup = response.optJSONObject("storageKeys")
        if (multiGroup != null) {
            val iabStorage = IabStorageEditor(context)

            // IAB storage is opened once before the loop, and all puts in the loop use that opened
            // instance.
            iabStorage.open(context)

            val iterator = multiGroup.keys()

            while (iterator.hasNext()) {
                val key = iterator.next()

                if (key.contains("IAB")) {
                    when (val value = multiGroup.get(key)) {
                        is Int -> {
                            // putInt takes the value first and the key second here, the reverse of
                            // putString below.
                            iabStorage.putInt(value, key)
                            OTLogger.d("OTCMP", "$key : $value")
                        }
                        is String -> {
                            iabStorage.putString(key, value)
                            if (editor != null) {
                                // String IAB values also pass through putConsentString, which
                                // mirrors only the selected consent-string keys into the profile
                                // store through the shared editor.
                                putConsentString(key, editor, value)
                            }
                            OTLogger.d("OTCMP", "$key : $value")
                        }
                        is Boolean -> {
                            // Boolean IAB flags are stored as the int that ConsentStatusMapper
                            // returns for them, never as booleans.
                            val consentStatus = ConsentStatusMapper.toConsentStatus(value)
                            iabStorage.putInt(consentStatus, key)
                            OTLogger.d("OTCMP", "$key : $value")
                        }
                    }
                }
                // The match is exact and case-sensitive. optString stores a numeric age-gate value
                // as its text, for example 16 becomes "16".
                if (key.equals("OT_AgeGate") && editor != null) {
                    editor.putString("OT_AgeGate", multiGroup.optString(key))
                }
                // getJSONObject throws JSONException when OT_AlwaysActiveIds is not an object. The
                // exception leaves this method before the shared editor below is applied.
                if (key.equals("OT_AlwaysActiveIds")) {
                    val alwaysActive = multiGroup.getJSONObject(key)
                    saveAlwaysActiveIds(alwaysActive)
                }
            }
        }
        // Until this apply, the consent string, receipt, age gate and mirrored IAB strings are not
        // written. Other methods write them with their own editors and apply them straight away.
        editor?.apply()
    }

    /**
     * Only acts when iab2V2Vendors is present. The vendor list is replaced only if "vendors"
     * exists, so an older OT_CMP_ACTIVE_VL survives otherwise. The purpose list is always
     * rewritten, even as "{}".
     */
    private fun saveIabVendors(jsonData: JSONObject) {
        if (jsonData.has("iab2V2Vendors")) {
            val iabVendors = jsonData.getJSONObject("iab2V2Vendors")

            if (iabVendors.has("vendors")) {
                val vendors = iabVendors.getJSONObject("vendors")
                OTLogger.d("OTCMP", "parse IAB VendorData: $vendors")
                preferences!!.edit().putString("OT_CMP_ACTIVE_VL", vendors.toString()).apply()
            }
            // Collects up to four IAB sections (purposes, specialPurposes, specialFeatures,
            // features) into one object; missing sections are left out rather than stored as null.
            val purposeListJson = JSONObject()
            iabVendors.optJSONObject("purposes")?.let { purposes ->
                purposeListJson.put("purposes", purposes)
            }
            iabVendors.optJSONObject("specialPurposes")?.let { specialPurposes ->
                purposeListJson.put("specialPurposes", specialPurposes)
            }
            iabVendors.optJSONObject("specialFeatures")?.let { specialFeatures ->
                purposeListJson.put("specialFeatures", specialFeatures)
            }
            iabVendors.optJSONObject("features")?.let { features ->
                purposeListJson.put("features", features)
            }
            preferences!!.edit().putString("OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", purposeListJson.toString()).apply()

            // Data categories are overwritten only when present, so a response without them keeps
            // the earlier stored categories.
            if (iabVendors.has("iabDataCategories")) {
                val iabDataCategoriesJson = iabVendors.getJSONObject("iabDataCategories")
                preferences!!.edit().putString("OT_CMP_DATA_DECLARATION_CATEGORIES", iabDataCategoriesJson.toString()).apply()
            }
        }
    }

    /**
     * Reads googleVendors.vendors. getJSONObject throws if googleVendors is not an object. A
     * missing or empty vendors object takes the same clearing path as a missing googleVendors key.
     */
    fun saveGoogleVendors(jsonData: JSONObject) {
        if (jsonData.has("googleVendors")) {
            val googleVendors = jsonData.getJSONObject("googleVendors").optJSONObject("vendors")
            if (!JsonUtils.isEmpty(googleVendors)) {
                OTLogger.d("OTCMP", "parse google VendorData: $googleVendors")
                preferences!!.edit().putString("OT_CMP_ACTIVE_GOOGLE_VL", googleVendors.toString()).apply()

                // Storing a non-empty list also switches on the Google vendors flag through
                // CmpPreferences, which is the counterpart of the removal done in
                // clearGoogleVendors.
                CmpPreferences(context).setGoogleVendorsEnabled(context)
            } else {
                clearGoogleVendors()
            }
        } else {
            clearGoogleVendors()
        }
    }

    /**
     * Both getters return "" when nothing is stored or the store is absent, never null.
     */
    fun getBannerDataString(): String {
        return preferences?.getString("OT_CMP_BANNER_DATA", "") ?: ""
    }

    fun getVendorData(): String {
        return preferences?.getString("OT_CMP_VENDOR_DATA", "") ?: ""
    }

    /**
     * Parses on every call. Malformed stored banner data throws JSONException here, because this
     * getter does not catch it, unlike getUcpData.
     */
    fun getBannerDataJson(): JSONObject {
        val bannerDataString = getBannerDataString()

        return if (bannerDataString.isNotEmpty()) {
            JSONObject(bannerDataString)
        } else {
            JSONObject()
        }
    }

    /**
     * Returns an empty object when no PC data is stored. Malformed stored data throws
     * JSONException to the caller.
     */
    fun getPcData(): JSONObject {
        val pcDataString = preferences!!.getString("OT_CMP_PC_DATA", "") ?: ""
        return if (pcDataString.isNotEmpty()) {
            JSONObject(pcDataString)
        } else {
            JSONObject()
        }
    }

    /** Returns the UI display reason from the banner data or the PC data. */
    fun getUiDisplayReason(context: Context, showBanner: Boolean): OTUIDisplayReason {
        // showBanner picks the source: true reads the banner stub and false reads the PC data.
        val jsonData = if (showBanner) getBannerDataJson() else getPcData()
        val defaultReason = OTUIDisplayReason(-1, context.getString(ReasonStrings.defaultReason))
        // The default code -1 and its string resource are used only when the data or its appConfig
        // is empty. A present appConfig that lacks the fields yields 0 and "", for example
        // {"bannerReasonCode":3} gives (3, "").
        if (!JsonUtils.isEmpty(jsonData) && !JsonUtils.isEmpty(jsonData.optJSONObject("appConfig"))) {
            val appConfig = jsonData.getJSONObject("appConfig")
            return OTUIDisplayReason(
                appConfig.optInt("bannerReasonCode"),
                appConfig.optString("bannerReason")
            )
        }
        return defaultReason
    }

    /**
     * Returns the raw purpose-group array saved by savePcGroupsData, or an empty array if none is
     * stored. Malformed stored text throws JSONException.
     */
    fun getPcGroups(): JSONArray {
        var pcGroupsJson = JSONArray()
        val pcGroupsString = preferences?.getString("OT_CMP_PC_GROUPS", "") ?: ""
        if (pcGroupsString.isNotEmpty()) {
            pcGroupsJson = JSONArray(pcGroupsString)
        }
        return pcGroupsJson
    }

    /**
     * Walks pcUIData.purposeTree.purposes, top level and one level of children. Example: group
     * {"groupId":"C1","vendorsLinkedInfo":"12
     * vendors","firstPartyCookies":[{"sdkId":"s1","name":"A","toggleStatus":-1}],"children":[{"groupId":"C1a"}]}
     * gives vendor counts {"C1":"12"}, sdks {"s1":"A"}, no-toggle {"s1":-1}, sdk groups
     * {"C1":["s1"]} and parent map {"C1":["C1a"]}.
     */
    private fun savePcGroupsData(vendorData: String?) {
        vendorData?.let {
            val pcData = JSONObject(it)
            // getJSONObject throws JSONException when pcUIData or purposeTree is missing, so
            // nothing derived is written in that case.
            val pcUIData = pcData.getJSONObject("pcUIData")
            val purposeTree = pcUIData.getJSONObject("purposeTree")
            val optGroupsArray: JSONArray? = purposeTree.optJSONArray("purposes")
            val vendorCountObj = JSONObject()
            val sdksObj = JSONObject()
            val noToggleIdsObj = JSONObject()
            val sdkGrpMapObj = JSONObject()
            val parentSubgroupMapObj = JSONObject()
            val editor = preferences?.edit()
            optGroupsArray?.let { groupsArray ->
                for (x in 0 until groupsArray.length()) {
                    val purposesItem = groupsArray.getJSONObject(x)
                    // get vendor count and update vendor count obj
                    extractLinkedVendorIds(vendorCountObj, purposesItem)
                    // get sdks and update sdk obj
                    collectSdkNames(purposesItem, sdksObj, noToggleIdsObj)
                    val subGroupsChildren = purposesItem.optJSONArray("children")
                    // get sdks id vs group id map
                    mapGroupSdkIds(purposesItem, sdkGrpMapObj)
                    // parent - sub group map
                    if (!JsonUtils.isEmpty(subGroupsChildren)) {
                        val subGrpParentArray = JSONArray()
                        for (y in 0 until subGroupsChildren!!.length()) {
                            val subGroupChild = subGroupsChildren.getJSONObject(y)
                            // get vendor count and update vendor count obj
                            extractLinkedVendorIds(vendorCountObj, subGroupChild)
                            // get sdks id vs group id map
                            mapGroupSdkIds(subGroupChild, sdkGrpMapObj)
                            collectSdkNames(subGroupChild, sdksObj, noToggleIdsObj)
                            subGrpParentArray.put(subGroupChild.optString("groupId"))
                        }
                        parentSubgroupMapObj.put(purposesItem.optString("groupId"), subGrpParentArray)
                    }
                }
                // The groups are stored as received, and getPcGroups returns them unchanged.
                editor?.putString("OT_CMP_PC_GROUPS", groupsArray.toString())
            }
            // A missing or empty purposes array is stored as "[]", so getPcGroups never returns
            // stale groups after an update without them.
            if (JsonUtils.isEmpty(optGroupsArray)) {
                editor?.putString("OT_CMP_PC_GROUPS", JSONArray().toString())
            }
            // All five derived maps are rebuilt from scratch and rewritten on each call, so groups
            // dropped from the tree also drop out of every map.
            editor?.putString("OT_VENDOR_COUNT_FOR_CATEGORIES", vendorCountObj.toString())
            editor?.putString("OT_CMP_SDKS_ID_NAME_MAP", sdksObj.toString())
            editor?.putString("OT_CMP_NO_TOGGLE_SDKS", noToggleIdsObj.toString())
            editor?.putString("OT_CMP_INTERNAL_SDK_GROUP_MAP", sdkGrpMapObj.toString())
            editor?.putString("OT_CMP_PARENT_SUBGROUP_MAP_WITH_TOGGLES", parentSubgroupMapObj.toString())
            OTLogger.d("OTCMP", "save vendor count map: $vendorCountObj")
            OTLogger.d("OTCMP", "save sdks : $sdksObj")
            OTLogger.d("OTCMP", "save sdk map with groups : $sdkGrpMapObj")
            OTLogger.d("OTCMP", "save parent - child map with toggles : $parentSubgroupMapObj")
            editor?.apply()
        }
    }

    /**
     * Extracts the digits of the group's linked vendor info and stores them
     * in an instance of [JSONObject] under its group id.
     */
    private fun extractLinkedVendorIds(vendorCountObj: JSONObject, purposesItem: JSONObject?) {
        // Every digit is kept and the rest is dropped, so separate numbers run together: "3 of 12"
        // gives "312", and text without digits gives "". The count is stored as a string keyed by
        // groupId.
        purposesItem?.let {
            if (it.has("vendorsLinkedInfo")) {
                val linkedInfo = it.getString("vendorsLinkedInfo")
                val extractedDigits = StringBuilder()
                for (char in linkedInfo) {
                    if (Character.isDigit(char)) {
                        extractedDigits.append(char)
                    }
                }
                val result = extractedDigits.toString()
                vendorCountObj.put(it.optString("groupId"), result)
            }
        }
    }

    private fun collectSdkNames(
        purposesItem: JSONObject?,
        sdksObj: JSONObject,
        noToggleIdsObj: JSONObject
    ) {
        // An SDK is recorded only if it has both "name" and "sdkId". A repeated sdkId keeps the
        // last name seen. toggleStatus -1 marks it as a no-toggle SDK, and a missing toggleStatus
        // counts as 0.
        purposesItem?.optJSONArray("firstPartyCookies")
            ?.takeIf { !JsonUtils.isEmpty(it) }
            ?.let { sdkArray ->
                for (i in 0 until sdkArray.length()) {
                    val sdkItem = sdkArray.optJSONObject(i)
                    if (sdkItem?.has("name") == true && sdkItem.has("sdkId")) {
                        sdksObj.put(sdkItem.optString("sdkId"), sdkItem.optString("name"))
                        if (sdkItem.optInt("toggleStatus", 0) == -1) {
                            noToggleIdsObj.put(sdkItem.optString("sdkId"), -1)
                        }
                    }
                }
            }
    }

    fun mapGroupSdkIds(purposesItem: JSONObject, sdkGroupObj: JSONObject) {
        val sdkIdsArray = ArrayList<String>()
        // Groups with an empty or missing firstPartyCookies array get no entry. getJSONArray
        // throws if the key holds a non-array value.
        if (purposesItem.has("firstPartyCookies") && purposesItem.getJSONArray("firstPartyCookies").length() > 0) {
            val grpId = purposesItem.optString("groupId")
            val firstPartyCookiesArray = purposesItem.getJSONArray("firstPartyCookies")
            for (x in 0 until firstPartyCookiesArray.length()) {
                val currentPartyCookie = purposesItem.getJSONArray("firstPartyCookies").getJSONObject(x)
                // A cookie entry without sdkId adds "" to the list. A repeated groupId replaces
                // the earlier list.
                sdkIdsArray.add(currentPartyCookie.optString("sdkId"))
            }
            sdkGroupObj.put(grpId, JSONArray(sdkIdsArray))
        }
    }

    /**
     * False when the flag is unset or the store is absent; migrateOfflineData resets it to false.
     */
    fun isDataFromOfflineSource(): Boolean = preferences?.getBoolean("OT_CMP_DATA_FROM_OFFLINE_SOURCE", false) ?: false

    /**
     * Saves the banner stub data and flags whether PC and vendor data must be fetched again.
     */
    fun saveBannerData(otDataValue: String, sdk: OTPublishersHeadlessSDK?, pubKey: String?) {
        // Raw stub and sync time are written first, with separate editors, before any parsing, so
        // they are kept even if a later step throws.
        preferences?.edit()?.putString("OT_CMP_BANNER_DATA", otDataValue)?.apply()
        preferences?.edit()?.putLong("OT_CMP_SDK_LAST_SYNCED_TIME", System.currentTimeMillis())?.apply()
        OTLogger.i("otSDKCMPFlowLog", "Banner data cached for profile: ${getActiveProfileId()}")
        val geoLocationHelper = GeolocationHelper(context)
        // The stored location is read before saveResponseData runs. saveResponseData, through
        // saveAppConfig and saveGeolocation, updates the location written with the same argument
        // 2, and isLocationChanged later compares the two.
        val storageGeoLocation = geoLocationHelper.getLocation(2)

        saveResponseData(otDataValue)
        val authenticatedConsentManager = AuthenticatedConsentManager(context)
        // Authenticated consent is saved after the response fields, so the request it builds is
        // made after the new consent string, receipt and storage keys have been stored.
        authenticatedConsentManager.saveConsent(
            authenticatedConsentManager.buildRequest(authenticatedConsentManager.getAuthState()),
            pubKey
        )

        // Saving consent map in local variable
        saveConsentAndSdkMap(otDataValue, isConsentLoggingFlow = false, updateBroadcast = false)
        // Save prompts data
        savePrompts(otDataValue)
        //  Save UseRTLFlag from incoming banner stub data
        if (otDataValue.isNotEmpty()) {
            val bannerJSON = JSONObject(otDataValue)
            val bannerUiData =
                if (bannerJSON.has("bannerUIData")) bannerJSON.optJSONObject("bannerUIData") else null
            if (bannerUiData != null) {
                val generalUiData =
                    bannerUiData.takeIf { !JsonUtils.isEmpty(it) && it.has("general") }
                        ?.optJSONObject("general")

                if (!JsonUtils.isEmpty(generalUiData)) {
                    val useRtlFlag = generalUiData!!.optBoolean("useRTL")
                    CmpPreferences(context).setRtlFlag(useRtlFlag)
                    OTLogger.log("OTTemplateUtils", Log.DEBUG, "saveUseRTLFlag: $useRtlFlag")
                }
            }
        }
        // Under the shared lock, any status below 1 is set to 0: -1 becomes 0, 0 stays 0, and 1 or
        // more is left as is.
        synchronized(StringUtils.lock) {
            if (StringUtils.getStatus(context) < 1) {
                StringUtils.setStatus(0, context)
            }
        }
        // Flag a PC data fetch when the geolocation changed
        val isLocationChanged = geoLocationHelper.isLocationChanged(storageGeoLocation)
        // A location change flags a PC fetch. Online PC data and the IAB, Google and general
        // active vendor lists are removed so they are not used for the old location.
        // Offline-sourced data is kept, and OT_CMP_VENDOR_DATA is not removed in either case.
        if (isLocationChanged) {
            OTLogger.log("otSDKCMPFlowLog", Log.DEBUG, "OT_CMP_PC_DATA_FETCH_REQUIRED set to true.")
            preferences?.edit()?.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true)?.apply()
            val isOfflineData = preferences?.getBoolean("OT_CMP_DATA_FROM_OFFLINE_SOURCE", false) ?: false
            if (isOfflineData) {
                // Offline PC/Vendor data stays as fallback until an online fetch replaces it
                OTLogger.log(
                    "otSDKCMPFlowLog",
                    Log.DEBUG,
                    "Offline PC/Vendor data retained as fallback until network fetch succeeds.",
                )
            } else {
                preferences?.edit()?.remove("OT_CMP_PC_DATA")?.apply()
                preferences?.edit()?.remove("OT_CMP_ACTIVE_VL")?.apply()
                preferences?.edit()?.remove("OT_CMP_ACTIVE_GOOGLE_VL")?.apply()
                preferences?.edit()?.remove("OT_CMP_ACTIVE_GENERAL_VL")?.apply()
            }
            OTLogger.d("otSDKCMPFlowLog", "PC and Vendor data cleared due to geolocation change. OT_CMP_PC_DATA_FETCH_REQUIRED set to true.")
        } else {
            // The fetch flag ends up false only when PC data and vendor data are both present and
            // came from the offline source. For example, online data that is present with the
            // offline flag false still gives true. getPcData throws if the stored PC data is
            // malformed.
            val isPggEmpty = JsonUtils.isEmpty(getPcData()) || getPcData().length() <= 0
            val isVendorDataEmpty = getVendorData().isEmpty()
            val isDataFromOfflineSource = isDataFromOfflineSource()
            val shouldFetchPcData = isPggEmpty || isVendorDataEmpty || (!isDataFromOfflineSource)
            if (!shouldFetchPcData) {
                preferences?.edit()?.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", false)?.apply()
                OTLogger.d("otSDKCMPFlowLog", "No geolocation change detected. PC and Vendor data from offline source exist, no fetch required.")
            } else {
                preferences?.edit()?.putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true)?.apply()
                OTLogger.d("otSDKCMPFlowLog", "No geolocation change detected, but PC/Vendor data missing or not from offline source. PC fetch flagged for refresh when online.")
            }
        }
        // Advance the CMP status when stub data arrives
        val status = CmpConfig.getCmpStatus(context)
        // The range is 5 to 7 inclusive: 5, 6 or 7 become 7, while 4 or 8 stay unchanged, and a
        // locked status is never moved.
        if (status in 5 until 8 && !CmpConfig.isStatusLocked(context)) {
            CmpConfig.setCmpStatus(7, context)
        }
        // re-inits consent variable data memory object, used in sdk
        sdk?.reInitiateLocalVariable()
    }

    /**
     * Saves the UCP data and its consent maps.
     */
    fun saveUcpData(sdk : OTPublishersHeadlessSDK?, ucpData: String?, hadPendingRequest: Boolean = false) {
        val preferences = preferences
        preferences?.edit()?.apply {
            // On Android, putString with a null value acts as remove, so a null ucpData deletes
            // the stored UCP data. The map step below then returns early on null or empty input.
            putString("OT_CMP_UCP_DATA", ucpData) // storing UCP data json
            apply()
        }
        // hadPendingRequest is used only in this log line; it does not change what is stored.
        OTLogger.d("OTCMP", "UCP data saved successfully, hadPendingRequest: $hadPendingRequest")
        saveConsentAndSdkMap(ucpData, isConsentLoggingFlow = false, updateBroadcast = false)
        sdk?.reInitiateLocalVariable()
    }

    /**
     * Saves consent data from a consent API response and broadcasts the UCP consent to SDKs.
     */
    fun saveConsentApiResponse(consentApiResponse: String) {
        // The save time is stamped and ConsentApiState is reset before parsing. A malformed
        // response therefore still updates both, then throws JSONException when it is parsed.
        preferences?.edit()?.putLong("OT_CMP_LAST_CONSENT_SAVE_TIME", System.currentTimeMillis())?.apply()
        ConsentApiState.reset()

        // 1. Save basic consent fields (otConsentString, receipt, standard storageKeys)
        val jsonData = JSONObject(consentApiResponse)
        val editor = preferences!!.edit()

        val otConsentString = jsonData.optString("otConsentString")
        // Unlike saveResponseData, the consent string is written even when empty, and the receipt
        // becomes "" when absent.
        editor.putString("OT_CMP_OT_CONSENT_STR", otConsentString)
        OTLogger.d("OTCMP", "consent string from response - $otConsentString")
        editor.putString("OT_CMP_CONSENT_RECEIPT", jsonData.optString("receipt"))

        // 2. Update OT_CMP_UCP_DATA storageKeys with the ones from this API response
        val storageKeys = jsonData.optJSONObject("storageKeys")
        var ucpUserConsents: JSONObject? = null
        if (storageKeys != null) {
            ucpUserConsents = storageKeys.optJSONObject("OT_UCPConsents")
            if (ucpUserConsents != null) {
                // The raw OT_UCPConsents object is stored as the UCP status, without the
                // userConsentStatus and userConsentOptions fill-in that saveConsentAndSdkMap
                // applies.
                editor.putString("OT_CMP_UCP_CONSENT_STATUS", ucpUserConsents.toString())
                OTLogger.d("OTCMP", "UCP: consent saved from API response as $ucpUserConsents")
            }
            // Replace storageKeys and the consent string in the saved UCP data
            val existingUcpDataString = preferences!!.getString("OT_CMP_UCP_DATA", "") ?: ""
            if (existingUcpDataString.isNotEmpty()) {
                try {
                    val existingUcpDataJson = JSONObject(existingUcpDataString)
                    existingUcpDataJson.put("storageKeys", storageKeys)
                    existingUcpDataJson.put("otConsentString", otConsentString)
                    editor.putString("OT_CMP_UCP_DATA", existingUcpDataJson.toString())
                    OTLogger.d("OTCMP", "UCP: replaced storageKeys in UCP data from API response")
                } catch (e: JSONException) {
                    OTLogger.error("OTCMP", "UCP: error replacing storageKeys in UCP data: ${e.message}")
                }
            }
        }
        // All edits above are applied together, before the broadcast, so receivers that read the
        // store see the new values.
        editor.apply()

        // 3. Broadcast consent to SDKs using OT_UCPConsents from this API response
        if (ucpUserConsents != null) {
            // Runs only when OT_UCPConsents is present; the broadcast also relies on the hierarchy
            // saved earlier in OT_CMP_UCP_HIERARCHY.
            broadcastUcpConsent(ucpUserConsents)
        }
    }

    /**
     * Gets the UCP data from preferences
     */
    fun getUcpData(): JSONObject? {
        val ucpDataString = preferences?.getString("OT_CMP_UCP_DATA", null)
        // Returns null for a missing value, an empty value or one that does not parse; it never
        // throws.
        return if (ucpDataString.isNullOrEmpty()) {
            null
        } else {
            try {
                JSONObject(ucpDataString)
            } catch (e: JSONException) {
                OTLogger.error("OTCMP", "Error parsing ucp data: ${e.message}")
                null
            }
        }
    }

    /**
     * Gets the full data from preferences OT_CMP_PROMPTS_DATA
     */
    fun getPromptsData(): JSONObject? {
        val promptsDataString = preferences?.getString("OT_CMP_PROMPTS_DATA", null)
        // Returns null for a missing, empty or unparseable prompts value; callers must handle
        // null.
        return if (promptsDataString.isNullOrEmpty()) {
            null
        } else {
            try {
                JSONObject(promptsDataString)
            } catch (e: JSONException) {
                OTLogger.error("OTCMP", "Error parsing prompts data: ${e.message}")
                null
            }
        }
    }

    /**
     * Gets the Global Opt Out data JSON object from saved preferences
     */
    fun getGlobalOptOutData(): JSONObject? {
        val globalOptOutDataString = preferences?.getString("OT_CMP_GLOBAL_OPT_OUT_DATA", "")
        // saveResponseData stores "" when appConfig lacks global opt-out data, and that empty
        // value comes back as null here. Any parse failure is caught and also gives null.
        return if (globalOptOutDataString.isNullOrEmpty()) {
            null
        } else {
            try {
                JSONObject(globalOptOutDataString)
            } catch (e: Exception) {
                OTLogger.error("OTCMP", "Error parsing saved Global Opt Out data: ${e.message}")
                null
            }
        }
    }

    private fun savePrompts(otDataValue: String) {
        // The editor is applied only after a successful parse. A JSONException skips apply, so
        // neither a put nor a remove takes effect.
        preferences?.edit()?.apply {
            try {
                val jsonObject = JSONObject(otDataValue)
                val promptsObject = jsonObject.optJSONObject("prompts")
                if (promptsObject != null) {
                    OTLogger.d("OTCMP", "Storing prompts data in savePrompts")
                    putString("OT_CMP_PROMPTS_DATA", promptsObject.toString())
                    val googleAdObject = promptsObject.optJSONObject("googleAd")
                    if (googleAdObject != null) {
                        // Google ad consent logging runs from inside the edit block, before apply,
                        // so the new prompts are not yet stored while it runs.
                        logGoogleAdConsent(googleAdObject)
                    }
                } else {
                    OTLogger.d("OTCMP", "No 'prompts' object found in data, removing stored prompts data.")
                    // A response without prompts removes the stored prompts, so getPromptsData
                    // then returns null.
                    remove("OT_CMP_PROMPTS_DATA")
                }
                apply()
            } catch (e: JSONException) {
                OTLogger.error("OTCMP", "Error parsing otDataValue in savePrompts: ${e.message}. Stored prompts data will not be changed.")
            }
        }
    }

    private fun logGoogleAdConsent(googleAdObject: JSONObject) {
        // Skip while a background data refresh is in progress; no user action
        if (ConsentApiState.isRefreshInProgress()) {
            OTLogger.d("OTCMP", "Background data refresh in progress; skipping Google Ad consent logging (no user action).")
            return
        }
        
        val generalObject = googleAdObject.optJSONObject("general")
        // Logging needs all three conditions: a googleAd.general object, enableConsent true (false
        // when missing) and advertising enabled according to StringUtils.
        if (generalObject != null && generalObject.optBoolean("enableConsent", false) && context.let { StringUtils.isAdvertisingEnabled(it) }) {
            try {
                // The limit-ad-tracking flag of the advertising ID info is the value used as the
                // consent status. The lookup blocks, and any failure from it or the logging below
                // is caught and logged.
                val consentStatus = AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled

                // A log is sent only when updateAdConsent returns true. A true status is sent as
                // "Google Ads - Confirm" and false as "Google Ads - OptOut", both for the current
                // endpoint environment.
                if(GeneralVendorPreferences(context).updateAdConsent(consentStatus)) {
                    val interactionType = when (consentStatus) {
                        true -> "Google Ads - Confirm"
                        false -> "Google Ads - OptOut"
                    }
                    OTLogger.d("OTCMP", "Google Ad consent status updated: ${if (consentStatus) "Confirmed" else "Opted Out"}, Interaction Type: $interactionType, Environment: ${CmpConfig.CmpEndpoints.environment}")
                    CmpApiClient(context).sendConsentLog(
                        interactionType,
                        CmpConfig.CmpEndpoints.environment,
                        false,
                        false
                    )
                }
            } catch (exception: Throwable) {
                OTLogger.error("OTCMP", "Error on constructGoogleAdConsentLoggingPayload. Error = ${exception.message}")
            }
        }
    }

    /**
     * Migrates offline data from OT_CMP_OFFLINE_DATA_PAYLOAD, or else from the stored PC and vendor data,
     * into the profile preferences and then clears the offline source flag.
     */
    fun migrateOfflineData(){
        // The work runs only when the offline flag is set, but the flag is cleared at the end in
        // every case.
        val isOfflineData = preferences?.getBoolean("OT_CMP_DATA_FROM_OFFLINE_SOURCE", false) ?: false
        if (isOfflineData) {
            // The offline payload is read from the base named file, not the profile store. Its
            // preferenceCenterData and vendorListData objects come first, and a parse error leaves
            // both empty.
            val offlineDataPayloadString = context?.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
            )?.getString("OT_CMP_OFFLINE_DATA_PAYLOAD", "") ?: ""
            var pcData = ""
            var vendorData = ""
            if (offlineDataPayloadString.isNotEmpty()) {
                try {
                    val json = JSONObject(offlineDataPayloadString)
                    pcData = json.optJSONObject("preferenceCenterData")?.toString() ?: ""
                    vendorData = json.optJSONObject("vendorListData")?.toString() ?: ""
                } catch (e: JSONException) {
                    OTLogger.error("otSDKCMPFlowLog", "Error parsing global offline payload: ${e.message}")
                }
            }
            // The base file's PC and vendor data are the fallback only when the payload gave
            // neither. When profiles are off, `preferences` is that same file, so its own data is
            // saved again.
            if (pcData.isEmpty() && vendorData.isEmpty()) {
                val defaultPreferences = context?.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                pcData = defaultPreferences?.getString("OT_CMP_PC_DATA", "") ?: ""
                vendorData = defaultPreferences?.getString("OT_CMP_VENDOR_DATA", "") ?: ""
            }

            if (pcData.isNotEmpty()) {
                try {
                    val pcDataJson = JSONObject(pcData)
                    // storageKeys, appConfig and otConsentString are removed before saving. As a
                    // result, saveResponseData and saveConsentMaps leave the stored consent
                    // string, consent maps, app config and global opt-out data unchanged.
                    pcDataJson.remove("storageKeys")
                    pcDataJson.remove("appConfig")
                    pcDataJson.remove("otConsentString")
                    val cleanPcData = pcDataJson.toString()
                    // A null sdk means no in-memory reinit happens here. The catch also covers a
                    // JSONException thrown inside savePcData, for example when pcUIData is
                    // missing.
                    savePcData(cleanPcData, null)
                    OTLogger.d("otSDKCMPFlowLog", "Saved offline PC data to profile preferences after online banner fetch")
                } catch (e: JSONException) {
                    OTLogger.error("otSDKCMPFlowLog", "Error parsing offline PC data: ${e.message}")
                }
            }

            if (vendorData.isNotEmpty()) {
                try {
                    val vendorDataJson = JSONObject(vendorData)
                    vendorDataJson.remove("storageKeys")
                    vendorDataJson.remove("appConfig")
                    vendorDataJson.remove("otConsentString")
                    val cleanVendorData = vendorDataJson.toString()
                    saveVendorData(cleanVendorData, null)
                    OTLogger.d("otSDKCMPFlowLog", "Saved offline Vendor data to profile preferences after online banner fetch")
                } catch (e: JSONException) {
                    OTLogger.error("otSDKCMPFlowLog", "Error parsing offline Vendor data: ${e.message}")
                }
            }
        }
        // The flag is cleared even when parsing failed, so isDataFromOfflineSource reads false
        // after any call.
        preferences?.edit()?.putBoolean("OT_CMP_DATA_FROM_OFFLINE_SOURCE", false)?.apply()
    }

    private fun saveConsentMaps(pcData: String) {
        try {
            val pcDataJson = JSONObject(pcData)
            val storageKeys = pcDataJson.optJSONObject("storageKeys")
            // Only maps that are present overwrite their keys, so a response without
            // OT_GroupLIConsents keeps the older LI map. Any exception is logged instead of
            // propagating to savePcData.
            if (!JsonUtils.isEmpty(storageKeys)) {
                val editor = preferences!!.edit()

                // 1. Save PC consent map
                val pcConsentMap = storageKeys?.optJSONObject("OT_GroupConsents")
                if (pcConsentMap != null) {
                    editor.putString("OT_CMP_CONSENT_STATUS_MAP", pcConsentMap.toString())
                    OTLogger.d("OTCMP", "PC save consent map: $pcConsentMap")
                }

                // 2. Save PC LI map
                val pcLiMap = storageKeys?.optJSONObject("OT_GroupLIConsents")
                if (pcLiMap != null) {
                    editor.putString("OT_CMP_LI_STATUS_MAP", pcLiMap.toString())
                    OTLogger.d("OTCMP", "PC save LI map: $pcLiMap")
                }

                // 3. Save PC SDK map
                val pcSdkMap = storageKeys?.optJSONObject("OT_SdkConsents")
                if (pcSdkMap != null) {
                    editor.putString("OT_CMP_SDK_IDS", pcSdkMap.toString())
                    OTLogger.d("OTCMP", "PC save SDK map: $pcSdkMap")
                }

                editor.apply()
            }
        } catch (e: Exception) {
            OTLogger.error("OTCMP", "Error saving consent, LI and SDK maps from PC data: ${e.message}")
        }
    }

    /**
     * Saves the SDK, group and LI maps from storageKeys, optionally broadcasts them, and fills in
     * UCP consent fields. Null or empty input returns at once. Malformed JSON throws JSONException
     * because it is not caught, and an empty storageKeys makes the call do nothing.
     */
    fun saveConsentAndSdkMap(otDataValue: String?, isConsentLoggingFlow: Boolean, updateBroadcast: Boolean) {
        if(otDataValue.isNullOrEmpty()) return
        val jsonData = JSONObject(otDataValue)
        val storageKeys = jsonData.optJSONObject("storageKeys")
        if (!JsonUtils.isEmpty(storageKeys)) {
            val consentStatusMap = storageKeys?.optJSONObject("OT_GroupConsents")
            val editor = preferences!!.edit()

            val sdkIds = storageKeys?.optJSONObject("OT_SdkConsents")
            // The SDK id map is stored whenever present, even if the group consent map is missing
            // or empty.
            if (sdkIds != null) {
                editor.putString("OT_CMP_SDK_IDS", sdkIds.toString())
                OTLogger.d("OTCMP", "save sdk id with status: $sdkIds")
            }

            val consentBroadcastHelper = ConsentBroadcastHelper(context)
            if (!JsonUtils.isEmpty(consentStatusMap)) {

                /**
                 *It will calculate diff for broadcast
                 */
                if (isConsentLoggingFlow) {
                    // The diff holds the groups whose value differs from the stored map and that
                    // the policy checker allows; a group missing from the stored map counts as -1.
                    // For example, stored {"C1":1,"C2":0} and new {"C1":1,"C2":1,"C3":0} give
                    // {"C2":1,"C3":0}.
                    var consentDiffPayload = JSONObject()
                    val consentStatusMapLocal = preferences!!.getString("OT_CMP_CONSENT_STATUS_MAP", "")
                    val previousConsentDate = preferences!!.getString("OT_CMP_LAST_CONSENTED_DATE", "")

                    // The diff is computed only when both a stored map and a last consented date
                    // exist. getInt throws if a group value in the new map is not an int.
                    if (!consentStatusMapLocal.isNullOrEmpty() && !previousConsentDate.isNullOrEmpty()) {
                        val previousConsentStatusJson = JSONObject(consentStatusMapLocal)
                        consentStatusMap?.let {
                            val keyIterator = it.keys()
                            if (keyIterator != null) {
                                while (keyIterator.hasNext()) {
                                    val currKey = keyIterator.next()
                                    val currConsentValue = it.getInt(currKey)
                                    if (previousConsentStatusJson.optInt(currKey, -1) != currConsentValue && lazyStorage.value.isConsentAllowed(currKey)) {
                                        consentDiffPayload.put(currKey, currConsentValue)
                                    }
                                }
                            }
                        }
                    }

                    //Initial Consent
                    if (previousConsentDate != null && previousConsentDate.isEmpty() && consentStatusMap != null) {
                        consentDiffPayload = consentStatusMap
                    }

                    // When this boolean is true, call the broadcast method in ConsentBroadcastHelper
                    if (updateBroadcast) {
                        // Only a non-empty diff is broadcast as group consents, while the full SDK
                        // map is broadcast whenever present.
                        if (consentDiffPayload.length() > 0) {
                            consentBroadcastHelper.saveGroupConsents(consentDiffPayload)
                        }
                        sdkIds?.let {
                            consentBroadcastHelper.saveSdkConsents(it)
                        }
                    }
                } else {
                    // When this boolean is true, call the broadcast method in ConsentBroadcastHelper
                    if (updateBroadcast) {
                        sdkIds?.let {
                            consentBroadcastHelper.saveSdkConsents(it)
                        }
                        consentStatusMap?.let {
                            consentBroadcastHelper.saveGroupConsents(it)
                        }
                    }
                }

                // The date and map are written after the diff was computed, so the diff compared
                // against the previous values. optString stores "" when OT_LastConsentedDate is
                // absent, which makes the next logging call treat consent as initial.
                storageKeys?.let {
                    editor.putString("OT_CMP_LAST_CONSENTED_DATE", it.optString("OT_LastConsentedDate"))
                }
                editor.putString("OT_CMP_CONSENT_STATUS_MAP", consentStatusMap.toString())
                OTLogger.d("OTCMP", "saved consent map with status: $consentStatusMap")
            }

            // Save the legitimate interest map
            val liMap: JSONObject? = storageKeys?.optJSONObject("OT_GroupLIConsents")
            OTLogger.d("OTCMP_DEBUG", "saveConsentAndSDKMap isConsentLoggingFlow=$isConsentLoggingFlow")
            if (liMap != null) {
                editor.putString("OT_CMP_LI_STATUS_MAP", liMap.toString())
                OTLogger.d("OTCMP", "save leg int purpose ids: $liMap")
            }
            // This first apply writes the SDK, group, date and LI values. The same editor is
            // applied again below once UCP status is added.
            editor.apply()

            val ucPurposesData = jsonData.optJSONObject("ucPurposesData")
            // The purpose hierarchy is refreshed from ucPurposesData, which broadcastUcpConsent
            // later uses to pick the option toggles for each custom preference.
            saveUcPurposeHierarchy(ucPurposesData)

            // Save UCP consent status
            val ucpUserConsentsMap = storageKeys?.optJSONObject("OT_UCPConsents")
            // Each UCP purpose is changed in place. userConsentStatus defaults to consentStatus,
            // or 0 if that is missing too. userConsentOptions keeps its own value for every key in
            // options and takes the options value for the rest; keys not in options are dropped.
            // For example, options {"a":1,"b":0} and existing {"a":0,"z":1} give {"a":0,"b":0}.
            if (!JsonUtils.isEmpty(ucpUserConsentsMap)) {
                val keyIterator = ucpUserConsentsMap!!.names()
                for (i in 0 until keyIterator!!.length()) {
                    val key = keyIterator.get(i).toString()
                    val ucpPurposeJSON = ucpUserConsentsMap.getJSONObject(key)
                    if (!ucpPurposeJSON.has("userConsentStatus")) {
                        ucpPurposeJSON.put("userConsentStatus", ucpPurposeJSON.optInt("consentStatus"))
                    }

                    val userConsentOptions = ucpPurposeJSON.optJSONObject("options")
                    if (!ucpPurposeJSON.has("userConsentOptions")) {
                        // When options is also missing, Android's JSONObject.put with null removes
                        // the mapping, so no userConsentOptions key is added.
                        ucpPurposeJSON.put("userConsentOptions", userConsentOptions)
                    } else if (!JsonUtils.isEmpty(userConsentOptions)) {
                        val existingUserConsentOptions = ucpPurposeJSON.optJSONObject("userConsentOptions")
                        val newUserConsentOptions = JSONObject()
                        val newUserConsentOptionsKeys = userConsentOptions!!.keys()
                        while (newUserConsentOptionsKeys.hasNext()) {
                            val newKey = newUserConsentOptionsKeys.next()
                            if (!JsonUtils.isEmpty(existingUserConsentOptions) && existingUserConsentOptions!!.has(newKey)) {
                                newUserConsentOptions.put(newKey, existingUserConsentOptions.get(newKey))
                            } else {
                                newUserConsentOptions.put(newKey, userConsentOptions.get(newKey))
                            }
                            ucpPurposeJSON.put("userConsentOptions", newUserConsentOptions)
                        }
                    }
                }
                OTLogger.d("OTCMP", "UCP consent saved as $ucpUserConsentsMap")
                // The changed UCP map is stored, so the filled-in userConsentStatus and
                // userConsentOptions are what later readers see.
                editor.putString("OT_CMP_UCP_CONSENT_STATUS", ucpUserConsentsMap.toString())
                editor.apply()
            }

            // Broadcast consent in the consent logging flow
            if (isConsentLoggingFlow) {
                // In the logging flow the consent endpoint broadcast always runs, whatever
                // updateBroadcast is, and even when the group map was empty.
                consentBroadcastHelper.broadcastConsent(CmpConfig.CmpEndpoints.getConsentEndpoint())
            }
        }
    }

    /**
     * Stores the UCP purpose hierarchy data
     */
    private fun saveUcPurposeHierarchy(ucpData: JSONObject?) {
        // Builds {purposeId: {customPreferenceId: [optionIds]}}. For example, purpose P1 with
        // custom preference CP1 holding options o1 and o2 gives {"P1":{"CP1":["o1","o2"]}}.
        // Purposes without custom preferences are left out, and custom preferences without options
        // are skipped, which leaves the parent entry possibly as {}.
        if (!JsonUtils.isEmpty(ucpData) && ucpData!!.has("purposes")) {
            val purposes = ucpData.optJSONArray("purposes")
            val parentWithChildrenMap = JSONObject()
            for (i in 0 until purposes!!.length()) {
                val purposeObj = purposes.getJSONObject(i)
                val parentPurposeId = purposeObj.optString("id")
                val customPrefs = purposeObj.optJSONArray("customPreferences")
                val childPrefObj = JSONObject()
                if (customPrefs != null && !JsonUtils.isEmpty(customPrefs)) {
                    for (j in 0 until customPrefs.length()) {
                        val customPrefObj = customPrefs.getJSONObject(j)
                        val childPrefId = customPrefObj.optString("id")
                        val options = customPrefObj.optJSONArray("options")
                        if (!JsonUtils.isEmpty(options)) {
                            val optArrayJson = JSONArray()
                            for (k in 0 until options!!.length()) {
                                optArrayJson.put(options.getJSONObject(k).optString("id"))
                            }
                            childPrefObj.put(childPrefId, optArrayJson)
                        }
                    }
                    parentWithChildrenMap.put(parentPurposeId, childPrefObj)
                }
            }
            // The whole hierarchy is replaced in one write to the ".OT_CMP_DEFAULT_USER" provider
            // store; nothing is merged with the earlier map.
            PreferencesProvider(context, ".OT_CMP_DEFAULT_USER").getPreferences().edit()
                .putString("OT_CMP_UCP_HIERARCHY", parentWithChildrenMap.toString()).apply()
            OTLogger.d("OTCMP", "saveUCPPurposeHierarchyData: $parentWithChildrenMap")
        }
    }

    fun saveAlwaysActiveIds(alwaysActive: JSONObject) {
        try {
            // Every listed group and SDK id is stored with the value 2. For example,
            // {"groups":["C1"],"sdks":[]} gives groups {"C1":2} and sdks {}. A missing array still
            // overwrites its key with "{}".
            val activeGroups = alwaysActive.optJSONArray("groups")
            val activeSdks = alwaysActive.optJSONArray("sdks")
            val activeGroupsObj = JSONObject()
            val activeSdkObj = JSONObject()

            activeGroups?.let {
                for (x in 0 until activeGroups.length()) {
                    activeGroupsObj.put(activeGroups[x].toString(), 2)
                }
            }
            activeSdks?.let {
                for (x in 0 until activeSdks.length()) {
                    activeSdkObj.put(activeSdks[x].toString(), 2)
                }
            }
            preferences?.apply {
                edit().apply {
                    putString("OT_CMP_ALWAYS_ACTIVE_GROUPS", activeGroupsObj.toString())
                    putString("OT_CMP_ALWAYS_ACTIVE_SDKS", activeSdkObj.toString())
                    apply()
                }
            }
            OTLogger.d("OTCMP", "save always active groups : $activeGroupsObj")
            OTLogger.d("OTCMP", "save always active SDKs : $activeSdkObj")

        } catch (e: JSONException) {
            OTLogger.error("OTCMP", "JSON parsing error in always active IDs: ${e.message}")
        } catch (e: Exception) {
            OTLogger.error("OTCMP", "Unexpected error in always active IDs: ${e.message}")
        }
    }

    fun saveConsentAndLog(consentApiResponse: String, updateBroadcast: Boolean) {
        // The save time, the reset of ConsentApiState and the raw response copy all happen before
        // parsing, so they are kept even if the response is malformed.
        preferences?.edit()?.putLong("OT_CMP_LAST_CONSENT_SAVE_TIME", System.currentTimeMillis())?.apply()
        ConsentApiState.reset()
        preferences?.edit()?.putString("OT_CMP_CONSENT_API_RESPONSE_DATA", consentApiResponse)?.apply()

        //Read consent from response and put it in shared pref
        this.saveResponseData(consentApiResponse)

        // Save consent maps for enabling/disabling SDK
        saveConsentAndSdkMap(consentApiResponse, isConsentLoggingFlow = true, updateBroadcast = updateBroadcast)

        // Save the current location as the location where consent was given
        if (context != null) {
            // The location read with argument 2 is saved again with argument 3 as the location
            // where consent was given. When no location is stored, nothing is copied.
            val ottGeoLocationHelper = GeolocationHelper(context)
            val geolocationData = ottGeoLocationHelper.getLocation(2)
            if (geolocationData != null) {
                ottGeoLocationHelper.updateLocation(geolocationData.country, 3, geolocationData.state)
                OTLogger.log("GLDataHandler", Log.INFO, "Consent given location saved as country:" + geolocationData.country + " " + "state:" + geolocationData.state)
            }
        }

        //Check for GCM at server and drop a consent event for analytics
        val gcmConfig = preferences?.getString("OT_CMP_GCM_DATA", "")
        if (!gcmConfig.isNullOrEmpty()) {
            GcmConsentHelper().sendConsent(context)
        } else {
            OTLogger.log("OTCMP", Log.INFO, "GCM disabled in admin settings, not setting consent to Firebase.")
        }
    }

    fun saveAppConfig(appConfig: JSONObject?) {
        // Every setting is written and applied with its own editor. Missing fields become false or
        // "", so each response with appConfig overwrites the banner, template and reject-behaviour
        // keys.
        if (appConfig != null) {
            val showBanner = appConfig.optBoolean("showBanner")
            preferences?.edit()?.apply {
                putBoolean("OT_CMP_SHOW_BANNER", showBanner)
                apply()
            }

            val countryCode = appConfig.optString("countryCode")
            val regionCode = appConfig.optString("regionCode")
            // Geolocation is updated only when countryCode is non-empty; regionCode may be "".
            saveGeolocation(countryCode, regionCode)
            if (appConfig.has("gcmInfo")) {
                val gcmInfo = appConfig.getJSONObject("gcmInfo")
                preferences?.edit()?.apply {
                    putString("OT_CMP_GCM_DATA", gcmInfo.toString())
                    apply()
                }
            } else {
                //To clear the existing one
                preferences?.edit()?.apply {
                    putString("OT_CMP_GCM_DATA", "")
                    apply()
                }
            }

            // The profile saver receives the whole appConfig object, after the banner, geolocation
            // and GCM values have been stored.
            ProfileDataSaver(context).saveProfile(appConfig)


            //Checking if the template type is IAB v2 or not
            val templateType = appConfig.optString("templateType", "")
            // The IAB v2 template flag is only ever set to true here; a later non-IAB template
            // does not reset it, although OT_CMP_TEMPLATE_TYPE is overwritten.
            if (templateType == "IAB2V2") {
                preferences?.edit()?.apply {
                    putBoolean("IS_IAB2_V2_TEMPLATE_FLAG", true)
                    apply()
                }
            }
            preferences?.edit()?.apply {
                putString("OT_CMP_TEMPLATE_TYPE", templateType)
                apply()
            }

            //  Read button reject all behavior for legitimate interest opt out action
            val buttonRejectBehaviour = appConfig.optString("rejectAllButtonBehavior", "")
            OTLogger.d("OTCMP", "LI Button behavior - $buttonRejectBehaviour")
            preferences?.edit()?.apply {
                putString("OT_CMP_REJECT_BUTTON_LI_BEHAVIOUR", buttonRejectBehaviour)
                apply()
            }
        }
    }

    /**
     * Broadcasts the stored group and SDK consents.
     */
    fun syncConsentMaps() {
        // Re-broadcasts the stored maps without changing them. Malformed stored text throws
        // JSONException. Missing or empty strings are skipped.
        val consentBroadcastHelper = ConsentBroadcastHelper(context)

        // broadcast kit ids to enable / disable sdks
        val kitsIds = preferences!!.getString("OT_CMP_SDK_IDS", "")?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        val groupIds =
            preferences!!.getString("OT_CMP_CONSENT_STATUS_MAP", "")?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
        groupIds?.let {
            // An empty group map is not broadcast, but a stored SDK map of "{}" still is.
            if (it.length() > 0) {
                consentBroadcastHelper.saveGroupConsents(it)
            }
        }

        kitsIds?.let {
            consentBroadcastHelper.saveSdkConsents(it)
        }
    }

    /**
     * Returns 0 until saveConsentApiResponse or saveConsentAndLog has stamped a save time.
     */
    val lastConsentSavedTime get() = preferences?.getLong("OT_CMP_LAST_CONSENT_SAVE_TIME", 0L) ?: 0L

    /**
     * Builds {purposeId: {"status": n, "custom_preferences": {childId: {toggleId: value}}}}.
     * Example: hierarchy {"P1":{"CP1":["o1","o2"]}} with consents
     * {"P1":{"consentStatus":1,"options":{"o1":1}}} gives
     * {"P1":{"status":1,"custom_preferences":{"CP1":{"o1":1}}}}. An empty consents map returns
     * early.
     */
    fun broadcastUcpConsent(ucpUserConsentsMap: JSONObject) {
        try {
            val existingMappingStr = preferences?.getString("OT_CMP_UCP_HIERARCHY", "")
            val parentWithChildrenMap = if (existingMappingStr.isNullOrEmpty()) {
                JSONObject()
            } else {
                JSONObject(existingMappingStr)
            }

            val finalBroadcastPayload = JSONObject()
            val ucpParentKeysArray = ucpUserConsentsMap.names() ?: return
            for (i in 0 until ucpParentKeysArray.length()) {
                val parentUcpId = ucpParentKeysArray.getString(i)
                val userConsentObj = ucpUserConsentsMap.optJSONObject(parentUcpId) ?: continue
                // userConsentStatus, when present, wins over consentStatus; a purpose with neither
                // reports 0.
                val statusValue = if (userConsentObj.has("userConsentStatus")) {
                    userConsentObj.optInt("userConsentStatus")
                } else {
                    userConsentObj.optInt("consentStatus")
                }

                // Construct Parent Level Keys
                val parentLevelKeys = JSONObject()
                parentLevelKeys.put("status", statusValue)

                // The response's "options" are preferred, and userConsentOptions is read only when
                // options is missing or not an object.
                val userConsentOpts = userConsentObj.optJSONObject("options")
                    ?: userConsentObj.optJSONObject("userConsentOptions")

                // Construct Custom Preferences
                val customPrefsJson = JSONObject()
                val hasOptions = !JsonUtils.isEmpty(userConsentOpts)
                val mappedChildrenForParent = parentWithChildrenMap.optJSONObject(parentUcpId)

                if (hasOptions && !JsonUtils.isEmpty(mappedChildrenForParent)) {
                    val mappedChildNames = mappedChildrenForParent!!.names()
                    if (mappedChildNames != null) {
                        for (j in 0 until mappedChildNames.length()) {
                            val childUcId = mappedChildNames.getString(j)
                            val toggleKeysArray = mappedChildrenForParent.optJSONArray(childUcId) ?: continue
                            val childToggleKeys = JSONObject()

                            // Only toggles listed in the hierarchy and present in the options are
                            // sent. A custom preference with no matching toggles, or a parent not
                            // in the hierarchy, gets no custom_preferences.
                            for (k in 0 until toggleKeysArray.length()) {
                                val toggleId = toggleKeysArray.getString(k)
                                if (userConsentOpts!!.has(toggleId)) {
                                    childToggleKeys.put(toggleId, userConsentOpts.optInt(toggleId))
                                }
                            }
                            if (childToggleKeys.length() > 0) {
                                customPrefsJson.put(childUcId, childToggleKeys)
                            }
                        }
                    }
                }

                if (customPrefsJson.length() > 0) {
                    parentLevelKeys.put("custom_preferences", customPrefsJson)
                }
                finalBroadcastPayload.put(parentUcpId, parentLevelKeys)
            }

            // Nothing is broadcast when every entry was skipped. A JSONException while building is
            // logged and nothing is sent.
            if (finalBroadcastPayload.length() > 0) {
                ConsentBroadcastHelper(context).sendUcpBroadcast(finalBroadcastPayload)
                OTLogger.d("OTCMP", "UCP: dispatched broadcast from API response: $finalBroadcastPayload")
            }
        } catch (e: JSONException) {
            OTLogger.error("OTCMP", "UCP: error building broadcast from API response: ${e.message}")
        }
    }

    private fun saveGeolocation(countryCode: String?, regionCode: String?) {
        try {
            // An empty or null country ends the call without touching the stored location; a null
            // regionCode is passed through unchanged.
            if (countryCode.isNullOrEmpty()) return

            val ottGeoLocationHelper = GeolocationHelper(context)
            // Writes the location with argument 2, the same argument saveBannerData and
            // saveConsentAndLog read. Any exception is logged and not rethrown.
            val geolocation = ottGeoLocationHelper.updateLocation(
                countryCode,
                2,
                regionCode
            )
            geolocation?.let {
                OTLogger.i("OneTrust", "Geolocation - country: ${geolocation.country} , region: ${geolocation.state}")
            }
        } catch (e: Exception) {
            OTLogger.error("NetworkRequestHandler", "Error while saving geolocation ${e.message}")
        }
    }

    fun getGeneralVendorsData(): JSONObject {
        // Returns {} when the list is missing, empty or malformed, so callers never have to handle
        // null or a parse error.
        return try {
            val vendors = preferences!!.getString("OT_CMP_ACTIVE_GENERAL_VL", "")
            if (StringUtils.isNullOrEmpty(vendors)) {
                JSONObject()
            } else {
                JSONObject(vendors)
            }
        } catch (ex: JSONException) {
            OTLogger.error("OneTrust", "error while getting culture data json on getGeneralVendorsData, err: " + ex.message)
            JSONObject()
        }
    }

    fun getGoogleVendorsData(): JSONObject {
        // Returns {} for a missing, empty or malformed Google vendor list, which is also the state
        // left after clearGoogleVendors.
        return try {
            val vendors = preferences!!.getString("OT_CMP_ACTIVE_GOOGLE_VL", "")
            if (StringUtils.isNullOrEmpty(vendors)) {
                JSONObject()
            } else {
                JSONObject(vendors)
            }
        } catch (ex: JSONException) {
            OTLogger.error("OneTrust", "error while getting culture data json on getGoogleVendorsData, err: " + ex.message)
            JSONObject()
        }
    }

    companion object {
        fun buildSdkList(groupList: List<String>, groupData: JSONArray): JSONArray {
            // An empty groupList means every CustomGroupId found by MobileDataUtils.getCategories.
            // Each id is trimmed. A JSONException for one id is logged and the loop moves on,
            // keeping any SDKs that were added before the throw.
            var sdkCategories = groupList
            // list of all sdks id for given categories
            val allCategories = ArrayList<String>()
            try {
                val purposesArray = MobileDataUtils.getCategories(groupData)
                for (i in 0 until purposesArray.length()) {
                    if (purposesArray.getJSONObject(i).has("CustomGroupId")) {
                        val gid = purposesArray.getJSONObject(i).getString("CustomGroupId")
                        allCategories.add(gid)
                    }
                }
            } catch (e: JSONException) {
                OTLogger.error("OTCMP", "error while computing all categories e:$e")
            }

            if (sdkCategories.isEmpty()) {
                sdkCategories = allCategories
            }
            val final = JSONArray()
            for (category in sdkCategories) {
                try {
                    // Ids are not de-duplicated, so an id given twice, or a parent given together
                    // with one of its children, adds the same SDK entries more than once.
                    collectSdksForGroup(groupData, final, category.trim())
                } catch (et: JSONException) {
                    OTLogger.error(
                        "OTCMP",
                        "Error on parsing SDK list. Error msg = " + et.message
                    )
                }
            }
            OTLogger.d("OTCMP", "getSDKList Final: $final")
            return final
        }

        fun collectSdksForGroup(
            groupData: JSONArray,
            sdkList: JSONArray,
            groupId: String
        ) {
            for (x in 0 until groupData.length()) {
                // firstPartyCookies is read with getJSONArray before the id is compared, so any
                // group without that array throws and ends the search for this id.
                val list = groupData.getJSONObject(x).getJSONArray("firstPartyCookies")
                val groupID = groupData.getJSONObject(x).optString("groupId", "")

                val data = groupData.getJSONObject(x)

                // if category and group id match
                if (groupID == groupId) {

                    // get sdk array
                    appendSdks(sdkList, list)
                    val isSubGrpFound = (data.has("children")
                            && data.getJSONArray("children").length() > 0)

                    // and add sdk of sub-group of this parent to list
                    if (data.has("children") && isSubGrpFound) {
                        for (i in 0 until data.getJSONArray("children").length()) {
                            val subGrpPartyArray = data.getJSONArray("children")
                                .getJSONObject(i)
                                .getJSONArray("firstPartyCookies")
                            appendSdks(sdkList, subGrpPartyArray)
                        }
                    }
                    // Stops at the first matching parent. Children of earlier groups whose ids
                    // matched have already been added by then.
                    break
                } else {
                    // check if category is given as sub-group, only in case parent is not found in previous loop
                    if (data.has("children") && !JsonUtils.isEmpty(data.getJSONArray("children"))) {
                        for (i in 0 until data.getJSONArray("children").length()) {
                            val subGroup = data.getJSONArray("children").getJSONObject(i)
                            // A child match ignores case and does not stop the scan, so the same
                            // child id found under several parents adds the SDKs of each.
                            if (groupId.equals(
                                    subGroup.optString(
                                        "groupId",
                                        ""
                                    ), ignoreCase = true
                                )
                            ) {
                                val subGrpPartyArray =
                                    subGroup.getJSONArray("firstPartyCookies")
                                appendSdks(sdkList, subGrpPartyArray)
                            }
                        }
                    }
                }
            }
        }

        fun appendSdks(final: JSONArray, list: JSONArray) {
            for (i in 0 until list.length()) {
                val json = JSONObject()
                // name, sdkId and description must all be strings, because getString throws
                // JSONException otherwise. toggleStatus is copied only when present and must be an
                // int.
                json.put("Name", list.getJSONObject(i).getString("name"))
                json.put("SdkId", list.getJSONObject(i).getString("sdkId"))
                json.put("Description", list.getJSONObject(i).getString("description"))
                if (list.getJSONObject(i).has("toggleStatus")) {
                    json.put("toggleStatus", list.getJSONObject(i).getInt("toggleStatus"))
                }
                final.put(json)
            }
        }

        /**
         * A static entry point for Java callers: runs saveConsentAndLog with broadcasting always
         * on.
         */
        @JvmStatic
        fun saveConsentDefault(otSDKConsentStore: OtCmpConsentStore, otDataValue: String) {
            otSDKConsentStore.saveConsentAndLog(otDataValue, true)
        }

         fun putConsentString(key: String, editor: SharedPreferences.Editor, value: String) {
            // The four names match ignoring case and are stored under the incoming key's spelling.
            // IABGPP_TCFEU2_AddtlConsent is copied under IABTCF_AddtlConsent, so when both arrive,
            // the one processed later overwrites the other.
            if (key.equals("IABTCF_TCString", true)
                || key.equals("IABGPP_2_String", true)
                || key.equals("IABGPP_HDR_GppString", true)
                || key.equals("IABTCF_AddtlConsent", true)
            ) {
                editor.putString(key, value)
                if (key.equals("IABGPP_HDR_GppString", true)) OTLogger.d("OTCMP", "Gpp string: $value ")
            }

            if (key.equals("IABGPP_TCFEU2_AddtlConsent", true)) {
                editor.putString("IABTCF_AddtlConsent", value)
            }
        }
    }

}
