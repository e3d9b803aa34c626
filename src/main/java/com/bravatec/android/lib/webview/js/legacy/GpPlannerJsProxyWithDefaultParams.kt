/*
 * Bridges several planner page calls from WebView JavaScript to jsProxy, each as a JsProxyEvent
 * named after the method with its arguments in a JSON payload. Encoded arguments pass through
 * decodeBase64, absent ones become JSON null, and JvmOverloads adds overloads that drop the
 * trailing defaulted parameters. Events are logged before dispatch under a main-tab tag that
 * carries tabPosition. The exception is showToast, which logs once untagged and then picks a modal
 * tag when no tab position is set.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

abstract class GpPlannerJsProxyWithDefaultParams : JsProxyLogger {
    abstract val jsProxy: (JsProxyEvent) -> Unit
    /**
     * Null marks a view with no tab, and showToast treats that case as a modal.
     */
    abstract val tabPosition: Int?

    @JvmOverloads
    @JavascriptInterface
    fun appForceImportContacts(errorCallbackBase64: String?, targetUrlJSONBase64: String? = null) {
        jsProxy(
            JsProxyEvent("appForceImportContacts", buildJsonObject {
                put("errorCallback", errorCallbackBase64?.decodeBase64)
                put("targetUrlJson", targetUrlJSONBase64?.decodeBase64)
            }).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun appImportContacts(page: String? = null) {
        jsProxy(
            JsProxyEvent("appImportContacts", buildJsonObject {
                put("page", page)
            }).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun happyMoment(type: String, tracking: String? = null, params: String? = null) {
        jsProxy(
            JsProxyEvent("happyMoment", buildJsonObject {
                put("type", type)
                put("tracking", tracking)
                // Only params is decoded; tracking is passed through exactly as sent.
                put("params", params?.decodeBase64)
            }).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun shareContent(textToShare: String, dialogTitle: String?, subject: String? = null) {
        jsProxy(
            JsProxyEvent("shareContent", buildJsonObject {
                put("textToShare", textToShare)
                put("dialogTitle", dialogTitle)
                put("subject", subject)
            }).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun showBars(visibility: String?, lock: String? = "both") {
        jsProxy(
            JsProxyEvent("showBars", buildJsonObject {
                put("visibility", visibility)
                put("lock", lock)
            }).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun showSnackBar(title: String, url: String?, type: String = "default", origin: String = "") {
        jsProxy(
            JsProxyEvent("showSnackBar", buildJsonObject {
                put("title", title)
                put("url", url)
                put("type", type)
                put("origin", origin)
            }).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun showToast(messageEncoded: String, type: String? = null) {
        jsProxy(
            JsProxyEvent("showToast", buildJsonObject {
                put("type", type)
                put("message", messageEncoded.decodeBase64)
            }).also(::logJsEvent).also {
                if (tabPosition == null) {
                    logJsEventForModal(it)
                } else {
                    logJsEventForMainTab(it)
                }
            }
        )
    }

    private fun logJsEventForMainTab(jsEvent: JsProxyEvent) =
        logJsEvent(jsEvent, suffix = LOG_TAG_SUFFIX_MAIN_TAB, extra = "tab$tabPosition")

    private fun logJsEventForModal(jsEvent: JsProxyEvent) =
        logJsEvent(jsEvent, suffix = LOG_TAG_SUFFIX_MODAL)

    /**
     * These tag suffixes tell main-tab events apart from modal ones in the log.
     */
    private companion object {
        private const val LOG_TAG_SUFFIX_MAIN_TAB = "MainTab"
        private const val LOG_TAG_SUFFIX_MODAL = "Modal"
    }
}
