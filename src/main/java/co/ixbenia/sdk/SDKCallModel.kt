package co.ixbenia.sdk

import jy.e_2

/**
 * Headers are a map, so each header name holds only one value.
 */
data class SDKCallModel(
    val call: e_2,
    val headers: Map<String, String>,
    val data: String
)
