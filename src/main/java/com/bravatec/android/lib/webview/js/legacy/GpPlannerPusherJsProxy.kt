package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

/**
 * JavaScript bridge for the planner's pusher chat. Every call is forwarded to [jsProxy]
 * as a [JsProxyEvent]; most of them first report whether the chat bot can be shown.
 */
interface GpPlannerPusherJsProxy : JsProxyLogger {

    /**
     * Receives every event on the thread that WebView uses for JavaScript calls, which is not the
     * main thread, so handlers must switch threads before touching views.
     */
    val jsProxy: (JsProxyEvent) -> Unit

    /**
     * Closing reports the chat bot as not shown. The flag event always goes out before the close
     * event, so listeners see the visibility change before they handle the action.
     */
    @JavascriptInterface
    fun appClosePusher(numPendingMessages: Int, hide: Boolean) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", false)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        // Each event is logged before it reaches jsProxy, so the log keeps it even if the handler
        // throws.
        JsProxyEvent(
            name = "appClosePusher",
            data = e0_2().apply {
                j_2.b(this, "numPendingMessages", numPendingMessages)
                j_2.a(this, "hide", hide)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Like the other close and hide calls, this reports false first. Only the init, message,
     * minimize, open, run-JavaScript and trigger calls report true.
     */
    @JavascriptInterface
    fun appDeactivatePusher() {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", false)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appDeactivatePusher"
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appHideAndClosePusher(numPendingMessages: Int) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", false)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appHideAndClosePusher",
            data = e0_2().apply {
                j_2.b(this, "numPendingMessages", numPendingMessages)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appHidePusher() {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", false)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appHidePusher"
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Here idConversation is a nullable String, while appMessagePusher sends the same key as an
     * Int. Listeners reading that key must accept both types.
     */
    @JavascriptInterface
    fun appInitPusher(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appInitPusher",
            data = e0_2().apply {
                j_2.c(this, "status", status)
                j_2.c(this, "avatar", avatar)
                j_2.b(this, "numPendingMessages", numPendingMessages)
                j_2.c(this, "idConversation", idConversation)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appMessagePusher(message: String?, numPendingMessages: Int, idConversation: Int) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appMessagePusher",
            data = e0_2().apply {
                j_2.c(this, "message", message)
                j_2.b(this, "numPendingMessages", numPendingMessages)
                j_2.b(this, "idConversation", idConversation)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Variant without the conversations flag; it always reports active conversations.
     */
    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appMinimizePusher",
            data = e0_2().apply {
                j_2.b(this, "numPendingMessages", numPendingMessages)
                j_2.a(this, "hasActiveConversations", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Sends only the flag event, and no separate appOpenPusher event follows.
     */
    @JavascriptInterface
    fun appOpenPusher() {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appRunJavascriptPusher(command: String?, avatar: String?) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appRunJavascriptPusher",
            data = e0_2().apply {
                j_2.c(this, "command", command)
                j_2.c(this, "avatar", avatar)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appTriggerPusher(message: String?, avatar: String?, showGlobe: Boolean) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            name = "appTriggerPusher",
            data = e0_2().apply {
                j_2.c(this, "message", message)
                j_2.c(this, "avatar", avatar)
                j_2.a(this, "showGlobe", showGlobe)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * This is the only call in this bridge that sends no chatBotCanBeShownFromBackend event first.
     */
    @JavascriptInterface
    fun openConcierge(avatar: String?, javascript: String?) {
        JsProxyEvent(
            name = "openConcierge",
            data = e0_2().apply {
                j_2.c(this, "avatar", avatar)
                j_2.c(this, "javascript", javascript)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Both overloads share the event name appMinimizePusher. Listeners can tell them apart only by
     * hasActiveConversations, which the one-argument overload always sends as true.
     */
    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int, hasActiveConversations: Boolean) {
        JsProxyEvent(
            name = "chatBotCanBeShownFromBackend",
            data = e0_2().apply {
                j_2.a(this, "value", true)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }

        JsProxyEvent(
            name = "appMinimizePusher",
            data = e0_2().apply {
                j_2.b(this, "numPendingMessages", numPendingMessages)
                j_2.a(this, "hasActiveConversations", hasActiveConversations)
            }.a()
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Adds the "Pusher" suffix to the log tag of every event from this bridge.
     */
    private fun logJsEvent(jsEvent: JsProxyEvent) {
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
    }

    companion object {

        private const val LOG_TAG_SUFFIX = "Pusher"
    }
}
