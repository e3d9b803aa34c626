package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.JsProxyEvent

/**
 * Where the page's JavaScript calls go: every call arrives at [eventHandler] as a [JsProxyEvent],
 * on the WebView's JavaScript thread (not the main thread).
 */
class TkwwJsProxyConfig(
    val eventHandler: (JsProxyEvent) -> Unit,
)
