package com.lansano.otpublishers.headless.Internal.profile

import android.content.Context
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing profile saver (OtCmpConsentStore.saveAppConfig).
 * With multiple profiles the active profile id comes with the app config ("profileId"); it is kept
 * as OT_ACTIVE_PROFILE_ID, where the port's stores read it. Without one nothing changes.
 */
class ProfileDataSaver(private val context: Context) {
    fun saveProfile(appConfig: JSONObject) {
        val profileId = appConfig.optString("profileId")
        if (profileId.isEmpty()) return
        context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
        ).edit().putString("OT_ACTIVE_PROFILE_ID", profileId).apply()
    }
}
