/*
 * Relays named app events from JavaScript as one "trackAppEvent" event, which is logged without a
 * suffix and passed to jsProxy.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

//TO-DO: Refactor
interface TkPlannerTrackingJsProxy : JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun trackAppEvent(eventName: String, jsonString: String?) {
        val eventData = buildJsonObject {
            // The caller's event name travels inside the payload because the event's own name is
            // fixed. For example, trackAppEvent("open", null) sends
            // {"eventName":"open","jsonString":null}.
            put("eventName", eventName)
            put("jsonString", jsonString)
        }
        val finalEventName = "trackAppEvent"

        jsProxy.invoke(JsProxyEvent(finalEventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent)
        })
    }
}
