package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Interface that defines the JavaScript interface methods to be used with WebView.
 * These methods will be exposed to JavaScript within the WebView and allow communication
 * between the web page and the app.
 *
 * By using [JavascriptInterface], the methods defined in this interface can be called
 * directly from the WebView in JavaScript.
 */
interface GpBusinessJsProxy : JsProxyLogger {
    /**
     * Receives a lambda function to handle [JsProxyEvent].
     *
     * This function is responsible for processing the events triggered by the WebView's
     * JavaScript interface. It takes a [JsProxyEvent] object containing the event name and
     * associated data, and each time a new event is triggered, this function is called to handle it.
     */
    val jsProxy: (JsProxyEvent) -> Unit

    /**
     * Sends an `appGallery` event with the given action and the Base64-decoded data.
     *
     * @param action The action to perform.
     * @param dataEncoded The Base64-encoded data.
     */
    @JavascriptInterface
    fun appGallery(action: String, dataEncoded: String) {
        // The JavaScript method name is what the page calls, and the event name string is what
        // jsProxy handlers match, so renaming either breaks one side. Each call builds fresh event
        // data.
        val eventData = buildJsonObject {
            put("action", action)
            // The data is stored decoded, so handlers never see the Base64 text.
            put("data", dataEncoded.decodeBase64)
        }
        val jsEvent = JsProxyEvent("appGallery", eventData)
        // The event is logged before dispatch, so it is recorded even if jsProxy throws.
        logJsEvent(jsEvent)
        // JavascriptInterface methods run on a WebView background thread, not the main thread, so
        // handlers that touch UI must switch threads.
        jsProxy(jsEvent)
    }

    /**
     * Sends an `appLinking` event with the given action and the Base64-decoded data.
     *
     * @param action The action to perform.
     * @param encodedData The Base64-encoded data of the link.
     */
    @JavascriptInterface
    fun appLinking(action: String, encodedData: String) {
        val eventData = buildJsonObject {
            put("action", action)
            // Same decode-then-dispatch pattern as appGallery, under the name appLinking.
            put("data", encodedData.decodeBase64)
        }
        val jsEvent = JsProxyEvent("appLinking", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Sends an `appShowGuestLayer` event with the given flag and `isPusher` value.
     *
     * @param flag The flag of the guest layer.
     * @param isPusher The `isPusher` value passed by the web page.
     */
    @JavascriptInterface
    fun appShowGuestLayer(flag: Int, isPusher: Boolean) {
        val eventData = buildJsonObject {
            // Flag and isPusher keep their Int and Boolean types and are not turned into strings.
            put("flag", flag)
            put("isPusher", isPusher)
        }
        val jsEvent = JsProxyEvent("appShowGuestLayer", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Sends an `appStats` event with the given action and the Base64-decoded data.
     *
     * @param action The action associated with the statistics.
     * @param dataEncoded The Base64-encoded data containing the statistics.
     */
    @JavascriptInterface
    fun appStats(action: String, dataEncoded: String) {
        val eventData = buildJsonObject {
            put("action", action)
            // The statistics payload is decoded here, the same as in appGallery.
            put("data", dataEncoded.decodeBase64)
        }
        val jsEvent = JsProxyEvent("appStats", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Triggered when a brand is selected in the web page. The decoded data is passed to the app.
     *
     * @param encodedData The Base64-encoded data of the selected brand.
     */
    @JavascriptInterface
    fun brandSelected(encodedData: String) {
        val eventData = buildJsonObject {
            // There is no action key here; only the decoded data is sent.
            put("data", encodedData.decodeBase64)
        }
        val jsEvent = JsProxyEvent("brandSelected", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Informs the app about the user's login status.
     *
     * @param message The message passed by the web page.
     */
    @JavascriptInterface
    fun isLogged(message: String) {
        val eventData = buildJsonObject {
            // The message is passed unchanged, without Base64 decoding.
            put("message", message)
        }
        val jsEvent = JsProxyEvent("isLogged", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Sends the decoded data representing the options for the app's navigation bar menu.
     *
     * @param encodedData The Base64-encoded data representing the navigation bar menu options.
     */
    @JavascriptInterface
    fun navBarMenuOptions(encodedData: String) {
        val eventData = buildJsonObject {
            put("data", encodedData.decodeBase64)
        }
        val jsEvent = JsProxyEvent("navBarMenuOptions", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Sends the visibility requested by the web page for the app's bars.
     *
     * @param visibility A string indicating the visibility state of the bars.
     */
    @JavascriptInterface
    fun showBars(visibility: String) {
        val eventData = buildJsonObject {
            // The visibility string is forwarded as given, with no check against known values.
            put("visibility", visibility)
        }
        val jsEvent = JsProxyEvent("showBars", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    /**
     * Triggered when a storefront is selected in the web page. The selected storefront ID
     * is passed to the app.
     *
     * @param storefrontId The ID of the selected storefront.
     */
    @JavascriptInterface
    fun storefrontSelected(storefrontId: String) {
        val eventData = buildJsonObject {
            // The storefront ID is sent raw, not decoded.
            put("storefrontId", storefrontId)
        }
        val jsEvent = JsProxyEvent("storefrontSelected", eventData)
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }
}
