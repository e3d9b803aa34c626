/*
 * Pairs an OkHttp Call with a header map and a data string.
 */
package co.ixbenia.sdk

import okhttp3.Call

data class SDKCallModel(
    val call: Call,
    val headers: Map<String, String>,
    val data: String
)
