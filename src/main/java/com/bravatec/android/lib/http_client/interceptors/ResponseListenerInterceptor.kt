/*
 * Waits for the rest of the chain to produce a response, then passes each listener a summary of
 * that response and returns it unchanged.
 */
package com.bravatec.android.lib.http_client.interceptors

import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.client.toHttpCallSummary
import okhttp3.Interceptor
import okhttp3.Response

class ResponseListenerInterceptor(
    var httpClientListeners: List<HttpClientListener> = mutableListOf()
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Iterates a snapshot so listeners changed during notification don't affect this pass.
        httpClientListeners.toList().forEach {
            it.onRequestFinished(response.toHttpCallSummary)
        }
        return response
    }
}
