/*
 * Turns each pusher chat call made from the page's JavaScript into one or two JsProxyEvent
 * objects. Each event is logged under the "Pusher" suffix and then passed to jsProxy. Every method
 * except openConcierge first emits a "chatBotCanBeShownFromBackend" event. Its "value" is false
 * for the close, deactivate and hide calls and true for the rest. Then, except in appOpenPusher,
 * it emits an event named after the method, with the method's arguments as JSON fields. So within
 * one call the receiver sees the flag before the command, and no state is kept between calls.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * JavaScript bridge for the planner's pusher chat. Every call is forwarded to [jsProxy]
 * as a [JsProxyEvent]; most of them first report whether the chat bot can be shown.
 */
interface GpPlannerPusherJsProxy : JsProxyLogger {

    val jsProxy: (JsProxyEvent) -> Unit

    /**
     * Hiding or closing sends value false first. For example, appClosePusher(3, true) yields
     * {"value":false} and then {"numPendingMessages":3,"hide":true}.
     */
    @JavascriptInterface
    fun appClosePusher(numPendingMessages: Int, hide: Boolean) {
        // Each event is logged before it reaches jsProxy. If jsProxy throws, the call's second
        // event is never built or sent.
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", false)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appClosePusher",
            eventData = buildJsonObject {
                put("numPendingMessages", numPendingMessages)
                put("hide", hide)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appDeactivatePusher() {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", false)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        // Built without eventData, so this event carries no arguments from the call.
        JsProxyEvent(
            event = "appDeactivatePusher"
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Same pattern as appClosePusher, except that only the pending message count travels with the
     * command.
     */
    @JavascriptInterface
    fun appHideAndClosePusher(numPendingMessages: Int) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", false)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appHideAndClosePusher",
            eventData = buildJsonObject {
                put("numPendingMessages", numPendingMessages)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    @JavascriptInterface
    fun appHidePusher() {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", false)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appHidePusher"
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * A null status, avatar or idConversation is stored as JSON null, not left out. Here
     * idConversation is a string, while appMessagePusher sends it as a number, so the receiver
     * must accept both.
     */
    @JavascriptInterface
    fun appInitPusher(status: String?, avatar: String?, numPendingMessages: Int, idConversation: String?) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appInitPusher",
            eventData = buildJsonObject {
                put("status", status)
                put("avatar", avatar)
                put("numPendingMessages", numPendingMessages)
                put("idConversation", idConversation)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Sends value true before the message event. A null message becomes JSON null.
     */
    @JavascriptInterface
    fun appMessagePusher(message: String?, numPendingMessages: Int, idConversation: Int) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appMessagePusher",
            eventData = buildJsonObject {
                put("message", message)
                put("numPendingMessages", numPendingMessages)
                put("idConversation", idConversation)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Variant without the conversations flag; it always reports active conversations.
     */
    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appMinimizePusher",
            eventData = buildJsonObject {
                put("numPendingMessages", numPendingMessages)
                // Fixed at true, so this event is identical to what the two-argument overload
                // sends when given true.
                put("hasActiveConversations", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Sends only the flag event with value true. No event named "appOpenPusher" is emitted.
     */
    @JavascriptInterface
    fun appOpenPusher() {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * The command string is forwarded as given; nothing in this method runs it.
     */
    @JavascriptInterface
    fun appRunJavascriptPusher(command: String?, avatar: String?) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appRunJavascriptPusher",
            eventData = buildJsonObject {
                put("command", command)
                put("avatar", avatar)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * showGlobe travels as a JSON boolean alongside the nullable message and avatar.
     */
    @JavascriptInterface
    fun appTriggerPusher(message: String?, avatar: String?, showGlobe: Boolean) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
        JsProxyEvent(
            event = "appTriggerPusher",
            eventData = buildJsonObject {
                put("message", message)
                put("avatar", avatar)
                put("showGlobe", showGlobe)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * The only method that sends no "chatBotCanBeShownFromBackend" event, so the receiver gets
     * openConcierge on its own.
     */
    @JavascriptInterface
    fun openConcierge(avatar: String?, javascript: String?) {
        JsProxyEvent(
            event = "openConcierge",
            eventData = buildJsonObject {
                put("avatar", avatar)
                put("javascript", javascript)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    /**
     * Both overloads emit the same event name and fields, so the receiver cannot tell which one
     * the page called.
     */
    @JavascriptInterface
    fun appMinimizePusher(numPendingMessages: Int, hasActiveConversations: Boolean) {
        JsProxyEvent(
            event = "chatBotCanBeShownFromBackend",
            eventData = buildJsonObject {
                put("value", true)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }

        JsProxyEvent(
            event = "appMinimizePusher",
            eventData = buildJsonObject {
                put("numPendingMessages", numPendingMessages)
                put("hasActiveConversations", hasActiveConversations)
            }
        ).also { logJsEvent(it) }
            .also { jsProxy.invoke(it) }
    }

    private fun logJsEvent(jsEvent: JsProxyEvent) {
        logJsEvent(jsEvent, LOG_TAG_SUFFIX)
    }

    companion object {

        private const val LOG_TAG_SUFFIX = "Pusher"
    }
}
