/*
 * Turns calls from page JavaScript in a planner tab WebView into JsProxyEvent values and passes
 * them to a callback owned by the implementing class. Every bridge method takes the same three
 * steps. It builds an event from a fixed name and, when there are arguments, a JSON object of
 * them. It then logs the event through the private logJsEvent helper with the "Fragment" suffix
 * and the tab position, and finally passes it to jsProxy. Some string arguments are Base64-decoded
 * with decodeBase64 before they go into the JSON. Android calls @JavascriptInterface methods on a
 * WebView background thread, not the main thread, so jsProxy runs on that thread too.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Implementers supply only tabPosition and jsProxy, because every bridge method has a default
 * body; once the object is registered with the WebView, the page can call all of these methods.
 */
interface GpPlannerMainTabJsProxy : JsProxyLogger {
    /**
     * Used only in the log extra: a value of 2 gives "tab2", and null gives "tabnull" because the
     * string template prints null as text.
     */
    val tabPosition: Int?
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun pageClosed() {
        val jsEvent = JsProxyEvent("pageClosed")
        // Logging comes before forwarding, so the event is recorded even if the jsProxy handler
        // throws.
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appLinking(action: String?, urlEncoded: String?, icon: String?) {
        // Where an argument is decoded, its payload key differs from the parameter name:
        // urlEncoded is stored under "url", and handlers must read these keys.
        val jsEvent = JsProxyEvent(
            "appLinking",
            buildJsonObject {
                put("action", action)
                // The safe call skips decoding for a null argument, and put with a null String
                // stores JSON null instead of leaving the key out, so "url" is always present.
                put("url", urlEncoded?.decodeBase64)
                put("icon", icon)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun geolocate() {
        val jsEvent = JsProxyEvent("geolocate")
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appJavascript(action: String?, javascriptEncoded: String?, icon: String?) {
        val jsEvent = JsProxyEvent(
            "appJavascript",
            buildJsonObject {
                put("action", action)
                // The decoded script text is handed to the handler as a plain string; this method
                // runs nothing itself.
                put("javascript", javascriptEncoded?.decodeBase64)
                put("icon", icon)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appStats(action: String?, dataEncoded: String?) {
        val jsEvent = JsProxyEvent(
            "appStats",
            buildJsonObject {
                put("action", action)
                put("data", dataEncoded?.decodeBase64)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appWebViewGoToTop() {
        val jsEvent = JsProxyEvent("appWebViewGoToTop")
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appShare(action: String?, dataEncoded: String?) {
        val jsEvent = JsProxyEvent(
            "appShare",
            buildJsonObject {
                put("action", action)
                put("data", dataEncoded?.decodeBase64)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appGallery(action: String?, dataEncoded: String?) {
        val jsEvent = JsProxyEvent(
            "appGallery",
            buildJsonObject {
                put("action", action)
                put("data", dataEncoded?.decodeBase64)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun navBarActionItem(dataEncoded: String) {
        val jsEvent = JsProxyEvent(
            "navBarActionItem",
            buildJsonObject {
                // The parameter is non-null, so decoding runs with no null check and "data" holds
                // the decoded text.
                put("data", dataEncoded.decodeBase64)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appShowGuestLayer(flag: Int, isPusher: Boolean) {
        val jsEvent = JsProxyEvent(
            "appShowGuestLayer",
            buildJsonObject {
                // Int and Boolean arguments go in undecoded, as JSON number and boolean
                // primitives.
                put("flag", flag)
                put("isPusher", isPusher)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun vendorBooked(vendorId: String, isCheckedVal: Boolean) {
        val jsEvent = JsProxyEvent(
            "vendorBooked",
            buildJsonObject {
                put("vendorId", vendorId)
                put("isCheckedVal", isCheckedVal)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun shareInstagram(urlEncoded: String?, type: String) {
        val jsEvent = JsProxyEvent(
            "shareInstagram",
            buildJsonObject {
                put("url", urlEncoded?.decodeBase64)
                put("type", type)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun downloadImage(urlEncoded: String?, type: String) {
        val jsEvent = JsProxyEvent(
            "downloadImage",
            buildJsonObject {
                put("url", urlEncoded?.decodeBase64)
                put("type", type)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun createDiscussion(array: String?) {
        val jsEvent = JsProxyEvent(
            "createDiscussion",
            buildJsonObject {
                // The argument named array is decoded and stored under "message", not "array".
                put("message", array?.decodeBase64)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun backNavigation(enabled: Boolean) {
        val jsEvent = JsProxyEvent(
            "backNavigation",
            buildJsonObject {
                put("enabled", enabled)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun visitedRealWedding(realWeddingId: String?) {
        val jsEvent = JsProxyEvent(
            "visitedRealWedding",
            buildJsonObject {
                put("realWeddingId", realWeddingId)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        val jsEvent = JsProxyEvent(
            "showPostSignupLayer",
            buildJsonObject {
                put("name", name)
            }
        )
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun openConsent(screen: String?) {
        val jsEvent = JsProxyEvent(
            "openConsent",
            buildJsonObject {
                put("screen", screen)
            }
        )
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun showBottomAlert(title: String?, url: String?, type: String?) {
        val jsEvent = JsProxyEvent(
            "showBottomAlert",
            buildJsonObject {
                put("title", title)
                // Unlike the url in appLinking and shareInstagram, this url is passed through as
                // given, with no Base64 decoding.
                put("url", url)
                put("type", type)
            })
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun updateChecklist(id: String, checked: Boolean) {
        val jsEvent = JsProxyEvent(
            "updateChecklist",
            buildJsonObject {
                put("id", id)
                put("checked", checked)
            }
        )
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun createPushNotification(title: String?, message: String?, url: String?) {
        val jsEvent = JsProxyEvent(
            "createPushNotification",
            buildJsonObject {
                put("title", title)
                put("message", message)
                put("url", url)
            }
        )
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun uploader(type: String?, beforeCallbackBase64: String?, errorCallbackBase64: String?) {
        val jsEvent = JsProxyEvent(
            "uploader",
            buildJsonObject {
                put("type", type)
                // Each callback argument is decoded on its own, so either one can be null and
                // become JSON null while the other is still decoded.
                put("beforeCallback", beforeCallbackBase64?.decodeBase64)
                put("errorCallback", errorCallbackBase64?.decodeBase64)
            }
        )
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun getJSVariable(variable: String?, value: String?) {
        // Both values are stored exactly as the page sent them, with no decoding.
        val jsEvent = JsProxyEvent("getJSVariable",
            buildJsonObject {
                put("variable", variable)
                put("value", value)
            }
        )
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() {
        // The event is built from the name alone with no JSON object, so handlers act on the name
        // only.
        val jsEvent = JsProxyEvent("appOpenApplicationDetailsSettings")
        logJsEvent(jsEvent)
        jsProxy(jsEvent)
    }

    // Logs the event tagged with this fragment's tab position
    private fun logJsEvent(jsEvent: JsProxyEvent) =
        logJsEvent(jsEvent, LOG_TAG_SUFFIX, extra = "tab$tabPosition")

    /**
     * The "Fragment" suffix keeps these log entries apart from GpPlannerModalJsProxy's "Modal"
     * entries for the event names both interfaces share, pageClosed and appStats.
     */
    companion object {
        private const val LOG_TAG_SUFFIX = "Fragment"
    }
}
