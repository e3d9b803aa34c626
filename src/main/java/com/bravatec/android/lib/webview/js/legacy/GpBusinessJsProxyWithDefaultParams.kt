/*
 * Turns a page's `uploader` call into a JsProxyEvent, logs it, then passes it to the handler the
 * subclass supplies as jsProxy. @JvmOverloads also generates overloads that leave out trailing
 * arguments, which then take their defaults.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

abstract class GpBusinessJsProxyWithDefaultParams : JsProxyLogger {
    abstract val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    @JvmOverloads
    fun uploader(
        type: String,
        beforeCallbackBase64: String? = null,
        errorCallbackBase64: String? = null,
        allowMultiple: Boolean = true,
    ) {
        val eventData = buildJsonObject {
            put("type", type)
            // A null callback argument is stored as JSON null, so the key is still present.
            put(
                "beforeCallback",
                beforeCallbackBase64?.decodeBase64,
            )
            put(
                "errorCallback",
                errorCallbackBase64?.decodeBase64,
            )
            put("allowMultiple", allowMultiple)
        }
        val jsEvent = JsProxyEvent("uploader", eventData)
        // Logging comes before dispatch, so the event is logged even if the handler throws.
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }
}
