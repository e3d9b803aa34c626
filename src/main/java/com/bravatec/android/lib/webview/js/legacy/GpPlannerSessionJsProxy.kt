/*
 * Forwards the planner's session and login callbacks from the page's JavaScript to jsProxy, one
 * JsProxyEvent per call. Each event is named after its method and logged under the "Session"
 * suffix before being passed on. Each call wraps its single string argument in a JSON object under
 * "message", "value" or "data". openLogin and openSignUp first run that string through
 * decodeBase64.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * JavaScript bridge for the planner's session calls; each one is forwarded to [jsProxy].
 */
interface GpPlannerSessionJsProxy : JsProxyLogger {

    val jsProxy: (JsProxyEvent) -> Unit

    /**
     * The argument is forwarded under "message" even though the event name asks a yes/no question.
     * The receiver must interpret the text.
     */
    @JavascriptInterface
    fun isLogged(message: String?) {
        JsProxyEvent(
            event = "isLogged",
            eventData = buildJsonObject {
                put("message", message)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun onVerificaComSessionResult(value: String?) {
        JsProxyEvent(
            event = "onVerificaComSessionResult",
            eventData = buildJsonObject {
                put("value", value)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun onGUIDReceived(value: String?) {
        JsProxyEvent(
            event = "onGUIDReceived",
            eventData = buildJsonObject {
                put("value", value)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * A null argument skips decoding and is stored as JSON null. A non-null one is stored only in
     * its decoded form.
     */
    @JavascriptInterface
    fun openLogin(data: String?) {
        JsProxyEvent(
            event = "openLogin",
            eventData = buildJsonObject {
                put("data", data?.decodeBase64)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Same decoding as openLogin, sent under the "openSignUp" event name.
     */
    @JavascriptInterface
    fun openSignUp(data: String?) {
        JsProxyEvent(
            event = "openSignUp",
            eventData = buildJsonObject {
                put("data", data?.decodeBase64)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    private fun logJsEvent(jsEvent: JsProxyEvent) {
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
    }

    private companion object {

        private const val LOG_TAG_SUFFIX = "Session"
    }
}
