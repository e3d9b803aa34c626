/*
 * Forwards JavaScript tracking calls as a single "trackNative" event, logged under the "Tracking"
 * suffix and then passed to jsProxy. The payload carries the action as given and the data decoded
 * from Base64.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerTrackingJsProxy : JsProxyLogger {

    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun trackNative(action: String?, dataEncoded: String?) {
        val eventData = buildJsonObject {
            // A null argument is kept as a JSON null entry rather than dropped, so both keys are
            // always present in the payload.
            put("action", action)
            put("data", dataEncoded?.decodeBase64)
        }
        val eventName = "trackNative"

        jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    companion object {
        private const val LOG_TAG_SUFFIX: String = "Tracking"
    }
}
