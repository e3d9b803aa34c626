/*
 * Adds fixed and computed headers to every outgoing OkHttp request before handing it down the
 * chain. Fixed headers come from the map's values, and computed ones come from lambdas evaluated
 * anew for each request.
 */
package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpHeader
import okhttp3.Interceptor
import okhttp3.Response

class CustomHeadersInterceptor(
    var headers: MutableMap<String, HttpHeader> = mutableMapOf(),
    var dynamicHeaders: List<() -> HttpHeader?> = listOf()
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        headers.values.forEach { builder.addHeader(it.httpField, it.value) }
        // A lambda returning null adds nothing; addHeader appends, so a name already present is
        // sent twice.
        dynamicHeaders.mapNotNull { it() }.forEach { builder.addHeader(it.httpField, it.value) }

        // Rebuild the request keeping its original method and body
        val newRequest = builder
            .method(request.method, request.body)
            .build()

        return chain.proceed(newRequest)
    }
}
