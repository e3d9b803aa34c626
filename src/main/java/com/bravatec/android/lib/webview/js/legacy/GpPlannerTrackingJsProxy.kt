package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

interface GpPlannerTrackingJsProxy : JsProxyLogger {

    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun trackNative(action: String?, dataEncoded: String?) {
        val builder = e0_2()
        j_2.c(builder, "action", action)
        j_2.c(builder, "data", dataEncoded?.decodeBase64)
        val eventData = builder.a()
        val eventName = "trackNative"

        jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    companion object {
        private const val LOG_TAG_SUFFIX: String = "Tracking"
    }
}
