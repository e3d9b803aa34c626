package com.lansano.otpublishers.headless.cmp

import android.content.Context
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing checker OtCmpConsentStore asks before it
 * reports a changed group consent: groups saved as always active (OT_CMP_ALWAYS_ACTIVE_GROUPS,
 * written by OtCmpConsentStore.saveAlwaysActiveIds) cannot change, so they are not reported.
 */
class ConsentPolicyChecker(private val context: Context) {
    private val alwaysActiveGroups: JSONObject by lazy {
        val stored = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE
        ).getString("OT_CMP_ALWAYS_ACTIVE_GROUPS", "")
        if (stored.isNullOrEmpty()) JSONObject() else JSONObject(stored)
    }

    fun isConsentAllowed(groupId: String): Boolean = !alwaysActiveGroups.has(groupId)
}
