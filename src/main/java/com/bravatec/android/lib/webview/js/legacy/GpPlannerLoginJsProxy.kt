package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

interface GpPlannerLoginJsProxy : JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        jsProxy(
            JsProxyEvent("showPostSignupLayer", e0_2().apply {
                // The name arrives Base64-encoded and is decoded first. The event is logged with
                // the Login suffix before jsProxy receives it.
                j_2.c(this, "name", name.decodeBase64)
            }.a()).also { logJsEvent(it, LOG_TAG_SUFFIX) }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Login"
    }
}
