/*
 * Rejects a Retrofit response whose headers mark it deprecated, and otherwise returns it unchanged
 * for chaining.
 */
package com.bravatec.android.lib.http_client.extensions

import com.bravatec.android.lib.http_client.exceptions.Deprecated
import retrofit2.Response

@Throws(Deprecated::class)
fun <T> Response<T>.checkDeprecatedEndpoint(): Response<T> {
    // Only the exact value "true" throws; a missing header yields null and passes.
    if (this.headers()["deprecation"] == "true") {
        throw Deprecated()
    }
    return this
}
