package com.lansano.otpublishers.headless.Internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in written for the consent SDK port's missing JSON helper: a null JSON value counts as
 * empty, as does one without entries.
 */
object JsonUtils {
    @JvmStatic
    fun isEmpty(json: JSONObject?): Boolean = json == null || json.length() == 0

    @JvmStatic
    fun isEmpty(json: JSONArray?): Boolean = json == null || json.length() == 0
}
