package com.bravatec.android.lib.http_client.client

/**
 * Told about every request the client finishes.
 */
fun interface HttpClientListener {
    fun onRequestFinished(summary: HttpCallSummary)
}
