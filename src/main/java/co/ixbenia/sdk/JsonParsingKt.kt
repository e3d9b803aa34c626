/*
 * Parses a flat JSON object string into a string map, catching and logging any JSONException
 * instead of throwing it.
 */
package co.ixbenia.sdk

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

// Returns the entries read before a parse error, if any.
fun String.parseJsonToMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    try {
        val jsonObject = JSONObject(this)
        val keys = jsonObject.keys()

        for (key in keys) {
            val value = jsonObject.getString(key)
            map[key] = value
        }
    } catch (e: JSONException) {
        // Invalid input yields an empty or partly filled map, never an exception.
        Log.e("Ixbenia", "Error parsing JSON: $this \n${e.message}")
    }

    return map
}
