package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

//TO-DO: Refactor
interface TkPlannerTrackingJsProxy : JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun trackAppEvent(eventName: String, jsonString: String?) {
        val builder = e0_2()
        j_2.c(builder, "eventName", eventName)
        j_2.c(builder, "jsonString", jsonString)
        val eventData = builder.a()
        // The emitted event is always named trackAppEvent. The caller's eventName travels only in
        // the data, and jsonString is forwarded undecoded.
        val finalEventName = "trackAppEvent"

        jsProxy.invoke(JsProxyEvent(finalEventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent)
        })
    }
}
