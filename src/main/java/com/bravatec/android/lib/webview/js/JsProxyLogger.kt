package com.bravatec.android.lib.webview.js

import android.util.Log
import com.bravatec.android.lib.webview.js.events.JsProxyEvent

/**
 * Logs the events a JavaScript bridge receives, under the tag "JsProxy" plus the bridge's
 * [suffix]; [extra] (e.g. the tab) goes before the event.
 */
interface JsProxyLogger {
    fun logJsEvent(
        jsEvent: JsProxyEvent,
        suffix: String? = null,
        extra: String? = null,
        isError: Boolean = false,
    ) {
        val tag = LOG_TAG + suffix.orEmpty()
        val message = listOfNotNull(extra, jsEvent.event, jsEvent.eventData.toString()).joinToString(" ")
        if (isError) Log.e(tag, message) else Log.d(tag, message)
    }

    private companion object {
        const val LOG_TAG = "JsProxy"
    }
}
