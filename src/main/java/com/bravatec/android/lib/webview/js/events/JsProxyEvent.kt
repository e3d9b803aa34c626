package com.bravatec.android.lib.webview.js.events

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/**
 * Represents an event triggered by the WebView to communicate with the JavaScript interface.
 * This class allows the WebView to send data or actions to be processed in a specific way
 * depending on the event and its associated data.
 *
 * @property event The name or identifier of the event being triggered.
 * @property eventData The data associated with the event.
 */
data class JsProxyEvent(
    val event: String,
    val eventData: JsonObject = buildJsonObject {},
) {
    /**
     * A marker interface that can be used to categorize different types of `JsProxyEvent`.
     * Implementations of this interface define the specific type of event.
     */
    interface Type

    /**
     * Represents a unified event type for `JsProxyEvent`.
     */
    data object Unified : Type

    /**
     * Event types of the TkPlanner business:
     * - [FRAGMENT]
     * - [TRACKING]
     */
    enum class TkPlanner : Type {
        /**
         * These are categories of the Type marker; JsProxyEvent itself stores only the event
         * string.
         */
        FRAGMENT, TRACKING
    }

    /**
     * Event types of the GpPlanner business:
     * - [CHAT_BOT]
     * - [LOGIN]
     * - [MAIN_TAB]
     * - [MODAL]
     */
    enum class GpPlanner : Type {
        /**
         * Like TkPlanner, these entries carry no data and are not referenced by JsProxyEvent.
         */
        CHAT_BOT, LOGIN, MAIN_TAB, MODAL
    }
}
