/*
 * Wraps a PreferencesProvider2 store named ".OT_CMP_DEFAULT_USER" and reads and writes
 * CMP-specific keys through its SharedPreferences. Most readers return a fallback such as -1, an
 * empty JSONObject or an empty string when a key is absent or unparsable; the last-consent reader
 * throws on a bad timestamp instead. The Google vendors flag is the one path that crosses stores.
 * isGoogleVendorsEnabled falls back to the legacy "OTT_DEFAULT_USER" preferences, possibly through
 * a per-profile wrapper. When it finds the flag true it calls setGoogleVendorsEnabled, which
 * writes the CMP key and removes the legacy one, so later calls stop at the CMP key.
 */
package com.lansano.otpublishers.headless.cmp.preference

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.lansano.otpublishers.headless.Internal.Helper.DataHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.DefaultPreferences
import com.lansano.otpublishers.headless.Internal.Preferences.PreferencesProvider2
import com.lansano.otpublishers.headless.Internal.StringUtils
import com.lansano.otpublishers.headless.cmp.CmpConfig
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject

class CmpPreferences(context: Context) {

    /**
     * Every accessor in this class reads and writes through this one store.
     */
    val profilePreferences = PreferencesProvider2(context, ".OT_CMP_DEFAULT_USER")

    /**
     * Get stored data download status from CMP preferences
     * @return the stored status, -1 if none is stored
     */
    fun getDataDownloadStatus(context: Context): Int {
        // -1 stands for both "never stored" and any unsupported status passed to
        // setDataDownloadStatus.
        val downloadStatus = profilePreferences.sharedPreferences.getInt("OT_CMP_DATA_DOWNLOAD_STATUS", -1)
        OTLogger.d("OTCMP", "Data download status: $downloadStatus")
        return downloadStatus
    }

    /**
     * Get SDK IDs map from storage
     */
    fun getSdkIdNameMap(): JSONObject {
        // The "{}" fallback applies when the key is absent. A stored empty string skips parsing,
        // and malformed JSON is logged and falls through, so callers always get a non-null object.
        profilePreferences.sharedPreferences.getString("OT_CMP_SDKS_ID_NAME_MAP", "{}")?.let {
            if (it.isNotEmpty())
                try {
                    return JSONObject(it)
                } catch (e: Exception) {
                    OTLogger.error("OTCMP", "Error parsing SDK IDs: ${e.message}")
                }
        }
        return JSONObject()
    }

    /**
     * Mark data download status in CMP preferences.
     * Values other than 1, 2 and 3 are stored as -1.
     */
    fun setDataDownloadStatus(status: Int, context: Context) {
        // For example, status 0 or 4 is saved as -1, which a later read cannot tell apart from
        // nothing stored.
        val downloadStatus = when (status) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> -1
        }

        profilePreferences.sharedPreferences.let {
            OTLogger.d("OTCMP", "Saving data download status : $downloadStatus")
            // apply() writes to disk asynchronously, but the new value is visible to reads from
            // the same SharedPreferences at once.
            it.edit().putInt("OT_CMP_DATA_DOWNLOAD_STATUS", downloadStatus).apply()
        }
    }
    fun setAddRenameHeader(addRenameHeader: Boolean) {
        profilePreferences.sharedPreferences.let {
            it.edit().putBoolean("OT_CMP_ADD_RENAME_HEADER", addRenameHeader).apply()
        }
    }

    /**
     * Reads the CMP Google vendors flag; if it is not set, reads the legacy flag
     * and migrates it to the CMP preferences when enabled.
     */
    fun isGoogleVendorsEnabled(application: ContextWrapper): Boolean {
        var preferences = profilePreferences.sharedPreferences

        // contains() rather than getBoolean lets a stored false in the CMP store win without
        // falling back to the legacy store.
        if(preferences.contains("OT_CMP_GOOGLE_VENDORS_ENABLED_STATE")){
            return preferences.getBoolean("OT_CMP_GOOGLE_VENDORS_ENABLED_STATE", false)
        }

        // The legacy store is opened directly by its file name and becomes the default source for
        // the legacy flag.
        preferences = application.getSharedPreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER", Context.MODE_PRIVATE)

        // The multi-profile switch is read from the CMP store or the legacy store depending on
        // CmpConfig.useCmpPreferences.
        val ottPreferences = if (CmpConfig.useCmpPreferences) {
            PreferencesProvider2(application, ".OT_CMP_DEFAULT_USER", 0)
        } else {
            PreferencesProvider2(application, "OTT_DEFAULT_USER", 0)
        }.getSharedPreferences()

        // For either value of useCmpPreferences, this equals the OT_ENABLE_MULTI_PROFILE flag in
        // ottPreferences, which is false when absent.
        val useProvider = CmpConfig.useCmpPreferences &&
                DataHelper.getBoolean(false, ottPreferences, "OT_ENABLE_MULTI_PROFILE")
                || !CmpConfig.useCmpPreferences &&
                DataHelper.getBoolean(false, ottPreferences, "OT_ENABLE_MULTI_PROFILE")

        if (useProvider) {
            // With multi-profile on, the legacy store is wrapped together with its stored active
            // profile id (empty when absent), and the flag is then read through that wrapper.
            preferences = if(CmpConfig.useCmpPreferences) {
                val activeProfileId = preferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
                ActiveProfilePreferences(application, preferences, activeProfileId)
            } else
                DefaultPreferences(application, preferences, preferences.getString("OT_ACTIVE_PROFILE_ID", ""))
        }
        val isGoogleVendorsEnabled = preferences.getBoolean("OT_GOOGLE_VENDORS_ENABLED_STATE", false)

        // Only a true value migrates. A false or absent legacy flag leaves the CMP key unset, so
        // the next call repeats the legacy lookup.
        if(isGoogleVendorsEnabled){
            setGoogleVendorsEnabled(application)
            // The removal runs on the store that was actually read, which may be the profile
            // wrapper rather than the "OTT_DEFAULT_USER" provider cleaned in
            // setGoogleVendorsEnabled.
            preferences.edit().remove("OT_GOOGLE_VENDORS_ENABLED_STATE").apply()
            OTLogger.log("OTCMP",Log.DEBUG,"migrated Google vendors enabled state from legacy to CMP")
        }

        return isGoogleVendorsEnabled
    }

    /**
     * Builds a JSON map from each group id to its parent group id (empty for top-level groups).
     */
    fun getParentChildGroupMap(): String {
        // Example: [{"groupId":"C1","children":[{"groupId":"C2"}]}] gives {"C1":"","C2":"C1"}.
        // Only one level of children is read, entries without groupId are skipped, and a later put
        // for the same id overwrites an earlier one.
        return try {
            profilePreferences.sharedPreferences.getString("OT_CMP_PC_GROUPS", "")?.let { v ->
                if (v.isEmpty()) return ""
                val groups = JSONArray(v)
                val parentChildMap = JSONObject()
                for (i in 0 until groups.length()) {
                    groups.optJSONObject(i)?.let { p ->
                        val pId = p.optString("groupId")
                        if (pId.isNotEmpty()) {
                            parentChildMap.put(pId, "")
                            p.optJSONArray("children")?.let { children ->
                                for (j in 0 until children.length()) {
                                    children.optJSONObject(j)?.let { c ->
                                        val cId = c.optString("groupId")
                                        if (cId.isNotEmpty()) {
                                            parentChildMap.put(cId, pId)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                parentChildMap.toString()
            } ?: ""
        } catch (e: Exception) {
            OTLogger.error("OTCMP", "Error building CMP parent-child group map: ${e.message}")
            ""
        }
    }

    /**
     * This can only set the flag to true. The legacy key is then removed from the
     * "OTT_DEFAULT_USER" provider so it cannot be migrated again.
     */
    fun setGoogleVendorsEnabled(context: Context) {
        profilePreferences.sharedPreferences.edit().putBoolean("OT_CMP_GOOGLE_VENDORS_ENABLED_STATE", true).apply()
        val legacyPreferences = PreferencesProvider2(context, "OTT_DEFAULT_USER").getSharedPreferences()
        if (legacyPreferences.contains("OT_GOOGLE_VENDORS_ENABLED_STATE")) {
            legacyPreferences.edit().remove("OT_GOOGLE_VENDORS_ENABLED_STATE").apply()
            OTLogger.d("OTCMP", "Cleaned up legacy Google vendors enabled state key")
        }
        OTLogger.d("OTCMP", "setGoogleVendorsEnabled: true")
    }

    fun setRtlFlag(useRtl: Boolean) {
        profilePreferences.sharedPreferences.edit().putBoolean("OT_CMP_USE_RTL", useRtl).apply()
        OTLogger.d("OTCMP", "setRTLFlag: $useRtl")
    }

    fun getPurposeListForVendorDetails(): String? {
        // Returns "" when the key is absent.
        return profilePreferences.sharedPreferences.getString("OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", "")
    }

    /**
     * Reads the last-consent timestamp stored under "OT_CMP_LAST_CONSENTED_DATE"
     * and converts it to milliseconds. Returns 0 if missing, 0 if empty.
     *
     * If the stored value contains invalid data, the DateTimeParseException propagates to the caller.
     */
    object LastConsentDateReader {
        @JvmStatic
        fun getLastConsentDate(profileSharedPreference: PreferencesProvider2): Long {
            // Instant.parse needs an ISO-8601 instant in UTC ending in "Z"; toEpochMilli drops any
            // sub-millisecond part.
            return profileSharedPreference.sharedPreferences.getString(
                "OT_CMP_LAST_CONSENTED_DATE",
                null
            )?.let { str ->
                if (StringUtils.isEmpty(str)) 0L else Instant.parse(str).toEpochMilli()
            } ?: 0L
        }
    }
}
