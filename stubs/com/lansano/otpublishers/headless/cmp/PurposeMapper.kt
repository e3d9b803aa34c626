package com.lansano.otpublishers.headless.cmp

import com.lansano.otpublishers.headless.cmp.ui.datamodels.PurposeData
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing mapper from a purpose group's data (an entry
 * of OT_CMP_PC_GROUPS) to what its TV detail sheet shows (PurposeData).
 */
object PurposeMapper {

    fun map(group: JSONObject): PurposeData {
        val hasLegInt = group.has("legIntStatus")
        val hasSdks = (group.optJSONArray("firstPartyCookies")?.length() ?: 0) > 0
        return PurposeData(
            showConsent = group.optInt("consentToggleStatus", 0) != -1,
            legIntCapable = hasLegInt,
            legIntAvailable = hasLegInt,
            legIntAllowed = hasLegInt,
            showLegIntRow = hasLegInt,
            showThirdLink = hasSdks,
            showIab = group.optBoolean("isIabPurpose"),
            showExtra = group.optBoolean("isIabPurpose") && group.has("illustrations"),
            legalDescription = group.optString("descriptionLegal").isNotEmpty(),
            secondLinks = group.optString("vendorsLinkedInfo").isNotEmpty(),
            legIntSection = false
        )
    }
}
