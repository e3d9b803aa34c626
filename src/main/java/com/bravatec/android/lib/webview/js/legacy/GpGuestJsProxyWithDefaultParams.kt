package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

abstract class GpGuestJsProxyWithDefaultParams : JsProxyLogger {
    abstract val jsProxy: (JsProxyEvent) -> Unit

    @JvmOverloads
    @JavascriptInterface
    fun uploader(type: String, beforeCallbackBase64: String? = null, errorCallbackBase64: String? = null) {
        jsProxy(
            JsProxyEvent("uploader", e0_2().apply {
                j_2.c(this, "type", type)
                // Null callbacks stay null; only non-null strings are decoded.
                j_2.c(this, "beforeCallback", beforeCallbackBase64?.decodeBase64)
                j_2.c(this, "errorCallback", errorCallbackBase64?.decodeBase64)
            }.a()).also(::logJsEvent)
        )
    }
}
