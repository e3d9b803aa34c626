package com.bravatec.android.lib.http_client.client

/**
 * A header the client adds to every request: [name] is the HTTP field, [value] its value.
 */
data class HttpHeader(
    val name: String,
    val value: String,
) {
    val httpField: String
        get() = name
}
