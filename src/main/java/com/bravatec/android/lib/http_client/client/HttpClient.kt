package com.bravatec.android.lib.http_client.client

import okhttp3.Response
import java.io.IOException

interface HttpClient {
    /**
     * Provide access to the available [HttpClientListener].
     */
    val httpClientListeners: List<HttpClientListener>

    /**
     * Indicate if debug mode is enabled.
     */
    var isDebugMode: Boolean

    /**
     * Header providers, each returning an [HttpHeader].
     */
    var dynamicHeaders: List<() -> HttpHeader?>

    /**
     * Add a header to the client.
     */
    fun setHeader(header: HttpHeader)

    /**
     * Generic service creator for the given base url.
     */
    fun <T> create(service: Class<T>, baseUrl: String): T

    /**
     * Perform a GET request.
     */
    @Throws(IOException::class)
    suspend fun get(url: String): Response?

    /**
     * Perform a HEAD request and return a summary of the call.
     */
    suspend fun head(url: String): HttpCallSummary?
}
