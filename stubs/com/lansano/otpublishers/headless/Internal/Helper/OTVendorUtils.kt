package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing vendor-list reader
 * (OTPublishersHeadlessSDK.otVendorUtils, read by the TV vendor list): the saved vendor lists of
 * the CMP data by type ("iab" OT_CMP_ACTIVE_VL, "google" OT_CMP_ACTIVE_GOOGLE_VL, "general"
 * OT_CMP_ACTIVE_GENERAL_VL), vendor id to vendor; empty when none is saved.
 */
class OTVendorUtils(private val context: Context) {

    fun vendors(type: String): JSONObject {
        val key = when (type.lowercase()) {
            "google" -> "OT_CMP_ACTIVE_GOOGLE_VL"
            "general" -> "OT_CMP_ACTIVE_GENERAL_VL"
            else -> "OT_CMP_ACTIVE_VL"
        }
        val stored = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "")
        return if (stored.isNullOrEmpty()) JSONObject() else JSONObject(stored)
    }

    private companion object {
        const val STORE = "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"
    }
}
