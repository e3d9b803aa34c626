/*
 * Forwards the page's showPostSignupLayer call to jsProxy as an event whose name field is Base64
 * decoded first. The event is logged under a Login tag suffix before dispatch.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerLoginJsProxy : JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        jsProxy(
            JsProxyEvent("showPostSignupLayer", buildJsonObject {
                put("name", name.decodeBase64)
            }).also { logJsEvent(it, LOG_TAG_SUFFIX) }
        )
    }

    companion object {
        /**
         * This suffix is passed to logJsEvent so these events are tagged as login ones.
         */
        private const val LOG_TAG_SUFFIX = "Login"
    }
}
