/*
 * Exposes social-login calls from WebView JavaScript as native events. Each @JavascriptInterface
 * method builds a JsProxyEvent named after the method, logs it with the "Social" suffix and then
 * hands it to jsProxy, which the implementing class supplies. The Facebook and Google flows each
 * have a no-argument form and a form that takes Base64 extra parameters. Those are decoded and
 * carried under "extraParams", while the no-argument forms send no payload.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerSocialJsProxy : JsProxyLogger {

    /**
     * Receives every event built here; the implementer decides how each one is handled.
     */
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun appFacebookLogin() {
        val eventName = "appFacebookLogin"
        // Because of also, the event is logged before invoke, so the log entry comes before any
        // handling in jsProxy.
        jsProxy.invoke(JsProxyEvent(eventName).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    @JavascriptInterface
    fun facebookLoginWithCallback() {
        val eventName = "facebookLoginWithCallback"
        jsProxy.invoke(JsProxyEvent(eventName).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    @JavascriptInterface
    fun facebookLoginWithCallback(base64ExtraParams: String) {
        // The decoded text is stored as a JSON string and is not parsed, giving a payload shaped
        // like {"extraParams": "<decoded text>"}.
        val eventData = buildJsonObject {
            put("extraParams", base64ExtraParams.decodeBase64)
        }
        val eventName = "facebookLoginWithCallback"
        jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    @JavascriptInterface
    fun googleLogin() {
        val eventName = "googleLogin"
        jsProxy.invoke(JsProxyEvent(eventName).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    @JavascriptInterface
    fun googleLoginWithCallback() {
        val eventName = "googleLoginWithCallback"
        jsProxy.invoke(JsProxyEvent(eventName).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    @JavascriptInterface
    fun googleLoginWithCallback(base64ExtraParams: String) {
        val eventData = buildJsonObject {
            put("extraParams", base64ExtraParams.decodeBase64)
        }
        val eventName = "googleLoginWithCallback"
        jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent, LOG_TAG_SUFFIX)
        })
    }

    companion object {
        /**
         * Private to the interface, so only these methods tag their log entries with this suffix.
         */
        private const val LOG_TAG_SUFFIX: String = "Social"
    }
}
