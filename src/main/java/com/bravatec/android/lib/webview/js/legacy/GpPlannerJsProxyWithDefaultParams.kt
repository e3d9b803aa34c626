package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

abstract class GpPlannerJsProxyWithDefaultParams : JsProxyLogger {
    abstract val jsProxy: (JsProxyEvent) -> Unit
    abstract val tabPosition: Int?

    @JvmOverloads
    @JavascriptInterface
    fun appForceImportContacts(errorCallbackBase64: String?, targetUrlJSONBase64: String? = null) {
        // Both overloads require errorCallbackBase64; only targetUrlJSONBase64 may be left out.
        jsProxy(
            JsProxyEvent("appForceImportContacts", e0_2().apply {
                j_2.c(this, "errorCallback", errorCallbackBase64?.decodeBase64)
                j_2.c(this, "targetUrlJson", targetUrlJSONBase64?.decodeBase64)
            }.a()).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun appImportContacts(page: String? = null) {
        jsProxy(
            JsProxyEvent("appImportContacts", e0_2().apply {
                j_2.c(this, "page", page)
            }.a()).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun happyMoment(type: String, tracking: String? = null, params: String? = null) {
        jsProxy(
            JsProxyEvent("happyMoment", e0_2().apply {
                j_2.c(this, "type", type)
                j_2.c(this, "tracking", tracking)
                // params is decoded but tracking is forwarded undecoded.
                j_2.c(this, "params", params?.decodeBase64)
            }.a()).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun shareContent(textToShare: String, dialogTitle: String?, subject: String? = null) {
        jsProxy(
            JsProxyEvent("shareContent", e0_2().apply {
                j_2.c(this, "textToShare", textToShare)
                j_2.c(this, "dialogTitle", dialogTitle)
                j_2.c(this, "subject", subject)
            }.a()).also(::logJsEventForMainTab)
        )
    }

    /**
     * The "both" default applies only when page script leaves out lock; an explicit null is
     * forwarded as null.
     */
    @JvmOverloads
    @JavascriptInterface
    fun showBars(visibility: String?, lock: String? = "both") {
        jsProxy(
            JsProxyEvent("showBars", e0_2().apply {
                j_2.c(this, "visibility", visibility)
                j_2.c(this, "lock", lock)
            }.a()).also(::logJsEventForMainTab)
        )
    }

    /**
     * Callable with two, three or four arguments; a missing origin becomes an empty string, not
     * null.
     */
    @JvmOverloads
    @JavascriptInterface
    fun showSnackBar(title: String, url: String?, type: String = "default", origin: String = "") {
        jsProxy(
            JsProxyEvent("showSnackBar", e0_2().apply {
                j_2.c(this, "title", title)
                j_2.c(this, "url", url)
                j_2.c(this, "type", type)
                j_2.c(this, "origin", origin)
            }.a()).also(::logJsEventForMainTab)
        )
    }

    @JvmOverloads
    @JavascriptInterface
    fun showToast(messageEncoded: String, type: String? = null) {
        jsProxy(
            JsProxyEvent("showToast", e0_2().apply {
                j_2.c(this, "type", type)
                j_2.c(this, "message", messageEncoded.decodeBase64)
            }.a()).also(::logJsEvent).also {
                // showToast is logged twice: first with no suffix, then with Modal when
                // tabPosition is null, otherwise MainTab.
                if (tabPosition == null) {
                    logJsEventForModal(it)
                } else {
                    logJsEventForMainTab(it)
                }
            }
        )
    }

    /**
     * tabPosition 2 gives extra "tab2". A null tabPosition gives "tabnull", since the other
     * methods always use this logger.
     */
    private fun logJsEventForMainTab(jsEvent: JsProxyEvent) =
        logJsEvent(jsEvent, suffix = LOG_TAG_SUFFIX_MAIN_TAB, extra = "tab$tabPosition")

    private fun logJsEventForModal(jsEvent: JsProxyEvent) =
        logJsEvent(jsEvent, suffix = LOG_TAG_SUFFIX_MODAL)

    private companion object {
        private const val LOG_TAG_SUFFIX_MAIN_TAB = "MainTab"
        private const val LOG_TAG_SUFFIX_MODAL = "Modal"
    }
}
