package com.lansano.otpublishers.headless.cmp.ui.mobile.mobiledatautils

import org.json.JSONArray

/**
 * Stand-in written for the consent SDK port's missing category list (TvVendorListFilterFragment2):
 * the purpose groups that have SDKs (firstPartyCookies), as (groupId, groupName) pairs, sub-groups
 * included.
 */
object CategoryUtils {

    fun getCategories(groups: JSONArray): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        fun add(array: JSONArray) {
            for (i in 0 until array.length()) {
                val group = array.optJSONObject(i) ?: continue
                if ((group.optJSONArray("firstPartyCookies")?.length() ?: 0) > 0) {
                    list.add(group.optString("groupId") to group.optString("groupName"))
                }
                group.optJSONArray("children")?.let { add(it) }
            }
        }
        add(groups)
        return list
    }
}
