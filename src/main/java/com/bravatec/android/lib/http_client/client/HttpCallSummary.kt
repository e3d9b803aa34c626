/*
 * Holds the result of one HTTP call, and every constructor field has a default.
 */
package com.bravatec.android.lib.http_client.client

import java.util.TreeMap

data class HttpCallSummary(
    val isNativeCall: Boolean = true,
    val isSuccessful: Boolean = false,
    val isRedirect: Boolean = false,
    val isDeprecated: Boolean = false,
    val requestMethod: String = "",
    val url: String = "",
    val formParams: List<FormParam> = listOf(),
    val responseCode: Int = 0,
    val responseBody: String = "",
    val message: String = "",
) {
    /**
     * This field is declared in the body, so equals, hashCode, copy and toString leave it out.
     * Header keys are matched without regard to case.
     */
    val headers: TreeMap<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)
}
