/*
 * Bridges a small set of page JavaScript calls from a planner modal WebView to the jsProxy
 * callback. Each call builds a JsProxyEvent, logs it and then forwards it. pageClosed and appStats
 * use the same event names and payload keys as in GpPlannerMainTabJsProxy.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerModalJsProxy: JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun pageClosed() {
        val jsEvent = JsProxyEvent("pageClosed")
        // Logs with the "Modal" suffix and no extra, because this interface has no tab position.
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appHidePusher() {
        val jsEvent = JsProxyEvent("appHidePusher")
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appStats(action: String?, dataEncoded: String?) {
        val jsEvent = JsProxyEvent(
            "appStats",
            buildJsonObject {
                put("action", action)
                put("data", dataEncoded?.decodeBase64)
            }
        )
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        jsProxy(jsEvent)
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Modal"
    }
}
