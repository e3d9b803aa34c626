package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

/**
 * JavaScript bridge for the planner's session calls; each one is forwarded to [jsProxy].
 */
interface GpPlannerSessionJsProxy : JsProxyLogger {

    val jsProxy: (JsProxyEvent) -> Unit

    /**
     * Except for the login and sign-up calls, every value is forwarded as received, null included.
     */
    @JavascriptInterface
    fun isLogged(message: String?) {
        JsProxyEvent(
            name = "isLogged",
            data = e0_2().apply {
                j_2.c(this, "message", message)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun onVerificaComSessionResult(value: String?) {
        JsProxyEvent(
            name = "onVerificaComSessionResult",
            data = e0_2().apply {
                j_2.c(this, "value", value)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun onGUIDReceived(value: String?) {
        JsProxyEvent(
            name = "onGUIDReceived",
            data = e0_2().apply {
                j_2.c(this, "value", value)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun openLogin(data: String?) {
        JsProxyEvent(
            name = "openLogin",
            data = e0_2().apply {
                // A null value stays null and is not decoded. Any other value is Base64-decoded
                // first, so listeners get the decoded form rather than the encoded one.
                j_2.c(this, "data", data?.decodeBase64)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun openSignUp(data: String?) {
        JsProxyEvent(
            name = "openSignUp",
            data = e0_2().apply {
                j_2.c(this, "data", data?.decodeBase64)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Adds the "Session" suffix to the log tag of every event from this bridge.
     */
    private fun logJsEvent(jsEvent: JsProxyEvent) {
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
    }

    private companion object {

        private const val LOG_TAG_SUFFIX = "Session"
    }
}
