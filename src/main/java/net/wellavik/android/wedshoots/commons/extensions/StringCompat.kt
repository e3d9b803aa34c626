/*
 * Static, Java-callable wrappers around the String extension properties, plus a JSON string
 * reader.
 */
package net.wellavik.android.wedshoots.commons.extensions

import kotlin.jvm.JvmStatic
import org.json.JSONObject

class StringCompat {
    companion object {

        @JvmStatic
        fun firstOrNullEmoji(value: String): String? {
            return value.firstOrNullEmoji
        }

        @JvmStatic
        fun startWithEmojis(value: String): Boolean {
            return value.startWithEmojis
        }

        @JvmStatic
        fun firstCharOf(value: String): String {
            return value.firstChar
        }

        /**
         * Returns null when the key is absent, holds JSON null, or getString throws.
         */
        @JvmStatic
        fun getJsonString(value: JSONObject, key: String): String? {
            var string: String? = null
            if (!value.isNull(key)) {
                try {
                    string = value.getString(key)
                } catch (e: Exception) {
                }
            }
            return string
        }

    }
}
