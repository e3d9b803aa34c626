package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

/**
 * Page script can call each method. WebView runs them on a background thread. Only the second
 * argument is Base64-decoded; method and icon pass through as received.
 */
interface GpGuestJsProxy : JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun appJavascript(action: String, javascriptEncoded: String, icon: String) {
        // The event is logged before jsProxy receives it.
        jsProxy(
            JsProxyEvent("appJavascript", e0_2().apply {
                j_2.c(this, "method", action)
                j_2.c(this, "param", javascriptEncoded.decodeBase64)
                j_2.c(this, "icon", icon)
            }.a()).also(::logJsEvent)
        )
    }

    @JavascriptInterface
    fun appLinking(action: String, urlEncoded: String, icon: String) {
        jsProxy(
            JsProxyEvent("appLinking", e0_2().apply {
                j_2.c(this, "method", action)
                j_2.c(this, "param", urlEncoded.decodeBase64)
                j_2.c(this, "icon", icon)
            }.a()).also(::logJsEvent)
        )
    }
}
