package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing helper OtCmpConsentStore.buildSdkList uses:
 * the preference-centre groups as categories, each carrying its group id as CustomGroupId.
 */
object MobileDataUtils {
    @JvmStatic
    fun getCategories(groupData: JSONArray): JSONArray {
        val categories = JSONArray()
        for (i in 0 until groupData.length()) {
            val group = groupData.optJSONObject(i) ?: continue
            val groupId = group.optString("groupId", "")
            if (groupId.isNotEmpty()) {
                categories.put(JSONObject().put("CustomGroupId", groupId))
            }
        }
        return categories
    }
}
