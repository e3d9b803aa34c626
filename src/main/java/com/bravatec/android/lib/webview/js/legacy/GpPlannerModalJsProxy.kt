package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.c
import ey.e0_2

/**
 * Event names match those in GpPlannerMainTabJsProxy. Logs differ only by the "Modal" suffix and
 * carry no tab position.
 */
interface GpPlannerModalJsProxy: JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun pageClosed() {
        val jsEvent = JsProxyEvent("pageClosed")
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
            e0_2().apply {
                c("action", action)
                // A null payload stays null. Only a present value is Base64-decoded.
                c("data", dataEncoded?.decodeBase64)
            }.a()
        )
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        jsProxy(jsEvent)
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Modal"
    }
}
