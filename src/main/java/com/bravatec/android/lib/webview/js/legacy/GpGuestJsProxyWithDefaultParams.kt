/*
 * Exposes an uploader call to page JavaScript and forwards it to jsProxy as an uploader event,
 * logging it first. The callback arguments arrive Base64 encoded and are decoded before they go
 * into the payload.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

abstract class GpGuestJsProxyWithDefaultParams : JsProxyLogger {
    abstract val jsProxy: (JsProxyEvent) -> Unit

    @JvmOverloads
    @JavascriptInterface
    fun uploader(type: String, beforeCallbackBase64: String? = null, errorCallbackBase64: String? = null) {
        jsProxy(
            JsProxyEvent("uploader", buildJsonObject {
                put("type", type)
                // A missing callback skips decoding and is stored as JSON null, so both callback
                // keys are always present.
                put("beforeCallback", beforeCallbackBase64?.decodeBase64)
                put("errorCallback", errorCallbackBase64?.decodeBase64)
            }).also(::logJsEvent)
        )
    }
}
