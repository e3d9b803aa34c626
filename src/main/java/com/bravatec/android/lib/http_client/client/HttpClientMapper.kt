/*
 * Builds an HttpCallSummary from an OkHttp Response, taking the method, URL and form fields from
 * the request that produced it, and the status code, headers and a copy of the body from the
 * response.
 */
package com.bravatec.android.lib.http_client.client

import okhttp3.FormBody
import okhttp3.Response

/**
 * isSuccessful is always true, even for 4xx or 5xx codes. formParams is filled only for FormBody
 * requests and is empty otherwise.
 */
val Response.toHttpCallSummary: HttpCallSummary
    get() {
        val requestMethod = request.method
        val requestUrl = request.url.toString()
        val formParams = mutableListOf<FormParam>()
        val requestBody = request.body
        if (requestBody is FormBody) {
            for (i in 0 until requestBody.size) {
                formParams.add(
                    FormParam(
                        requestBody.name(i),
                        requestBody.value(i)
                    )
                )
            }
        }

        // Only the exact value "true" counts; a missing header gives null and so false.
        val isDeprecatedEndpoint = headers["deprecation"] == "true"

        // peekBody copies the body without consuming it, so the caller can still read the
        // response; any error while reading gives an empty body.
        val responseBody = try {
            peekBody(Long.MAX_VALUE).string()
        } catch (t: Throwable) {
            ""
        }
        return HttpCallSummary(
            isSuccessful = true,
            isDeprecated = isDeprecatedEndpoint,
            requestMethod = requestMethod,
            url = requestUrl,
            formParams = formParams,
            responseCode = code,
            responseBody = responseBody,
            message = ""
        ).also {
            it.headers.putAll(headers)
        }
    }
