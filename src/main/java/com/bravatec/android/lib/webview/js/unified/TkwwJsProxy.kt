/*
 * Receives events from JavaScript in a WebView, decodes them into JsProxyEvent, logs them and
 * forwards them to the implementer's jsProxy callback.
 */
package com.bravatec.android.lib.webview.js.unified

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * File-private parser configured like the shared one, so unknown keys in payloads are ignored.
 */
private val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

interface TkwwJsProxy : JsProxyLogger {

    val jsProxy: (jsEvent: JsProxyEvent) -> Unit

    /**
     * Called from JavaScript with a Base64-encoded JSON payload holding "event" and optional "eventData".
     */
    @JavascriptInterface
    fun jsEvent(encodedData: String) {
        val parsed = json.parseToJsonElement(encodedData.decodeBase64)
        // Throws if the decoded JSON is not an object.
        val jsonObject = parsed.jsonObject
        // A payload without an event field is dropped without being logged or forwarded.
        val event = jsonObject["event"]?.jsonPrimitive?.content ?: return
        // Missing or non-object eventData becomes an empty object, so consumers always receive a
        // JsonObject.
        val eventData = jsonObject["eventData"] as? JsonObject ?: buildJsonObject {}

        val jsEvent = JsProxyEvent(event, eventData)

        logJsEvent(jsEvent = jsEvent, isError = false)

        jsProxy(jsEvent)
    }
}
