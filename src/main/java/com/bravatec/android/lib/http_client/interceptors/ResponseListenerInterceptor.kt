package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.toHttpCallSummary
import jy.d0_2
import jy.w_2

class ResponseListenerInterceptor(
    var httpClientListeners: List<HttpClientListener> = mutableListOf()
) : w_2 {

    override fun intercept(chain: w_2.a_2): d0_2 {
        val response = chain.a(chain.request())
        // Iterates a copy, so changes to the listener list during callbacks don't affect this
        // pass.
        httpClientListeners.toList().forEach {
            it.onRequestFinished(response.toHttpCallSummary)
        }
        return response
    }
}
