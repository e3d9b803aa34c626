/*
 * Turns two page calls from the WebView's JavaScript bridge into JsProxyEvent objects, each named
 * after its method with a JSON payload of method, decoded param and icon. Every event is logged
 * through logJsEvent before it is handed to jsProxy, which the implementer supplies.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpGuestJsProxy : JsProxyLogger {
    /**
     * Receives every event built here; the implementer decides how each one is handled.
     */
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun appJavascript(action: String, javascriptEncoded: String, icon: String) {
        jsProxy(
            JsProxyEvent("appJavascript", buildJsonObject {
                put("method", action)
                put("param", javascriptEncoded.decodeBase64)
                put("icon", icon)
            }).also(::logJsEvent)
        )
    }

    @JavascriptInterface
    fun appLinking(action: String, urlEncoded: String, icon: String) {
        jsProxy(
            JsProxyEvent("appLinking", buildJsonObject {
                put("method", action)
                put("param", urlEncoded.decodeBase64)
                put("icon", icon)
            }).also(::logJsEvent)
        )
    }
}
