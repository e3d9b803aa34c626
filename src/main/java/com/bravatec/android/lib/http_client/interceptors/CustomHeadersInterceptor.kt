package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpHeader
import jy.d0_2
import jy.w_2

class CustomHeadersInterceptor(
    var headers: Map<String, HttpHeader> = mutableMapOf(),
    var dynamicHeaders: List<() -> HttpHeader?> = listOf()
) : w_2 {

    override fun intercept(chain: w_2.a_2): d0_2 {
        val request = chain.request()
        val builder = request.i()
        headers.values.forEach { builder.a(it.httpField, it.value) }
        // Dynamic providers are called on every request and go after the static headers; a
        // provider returning null adds nothing.
        dynamicHeaders.mapNotNull { it() }.forEach { builder.a(it.httpField, it.value) }

        // Rebuild the request keeping its original method and body
        val r = builder
            .f(request.h(), request.a())
            .b()

        return chain.a(r)
    }
}
