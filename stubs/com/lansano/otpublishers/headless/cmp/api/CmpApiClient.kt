package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

/**
 * Stand-in written for the consent SDK port's missing client of the CMP service (OTCMPDSARWorker,
 * OtCmpConsentStore, OTPublishersHeadlessSDK). get fetches a document and post sends a JSON
 * body; both answer with the status and the body text (error body for non-2xx answers) and run on
 * the caller's thread. The consent log's request is
 * not part of the tree, so sendConsentLog only records that it was asked for.
 */
class CmpApiClient(private val context: Context) {

    fun post(url: String, body: String): Response<String> {
        val request = Request.Builder()
            .url(url)
            .post(body.toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: ""
            return if (response.isSuccessful) {
                Response.success(response.code, text)
            } else {
                Response.error(response.code, text.toResponseBody(JSON))
            }
        }
    }

    fun get(url: String): Response<String> {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val text = response.body?.string() ?: ""
            return if (response.isSuccessful) {
                Response.success(response.code, text)
            } else {
                Response.error(response.code, text.toResponseBody(JSON))
            }
        }
    }

    fun sendConsentLog(
        interactionType: String,
        environment: String,
        isConsentLoggingFlow: Boolean,
        updateBroadcast: Boolean
    ) {
        OTLogger.d(
            "OTCMP",
            "Consent log not sent (no consent-log request in the tree): $interactionType, $environment, " +
                "$isConsentLoggingFlow, $updateBroadcast"
        )
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val client = OkHttpClient()
    }
}
