package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import ey.e0_2
import ey.j_2

//TO-DO: Refactor
interface TkPlannerFragmentJsProxy : JsProxyLogger {
    /**
     * These events are logged without a tag suffix, unlike the GpPlanner proxies.
     */
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun onModalViewOpened(methodNameBase64: String?) {
        // A null or empty method name drops the call entirely, so no event is sent and nothing is
        // logged.
        methodNameBase64
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val builder = e0_2()
                j_2.c(builder, "methodName", it.decodeBase64)
                val eventData = builder.a()
                val eventName = "onModalViewOpened"
                jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
                    logJsEvent(jsEvent)
                })
            }
    }

    @JavascriptInterface
    fun onCloseModal() {
        val eventName = "onCloseModal"
        jsProxy.invoke(JsProxyEvent(eventName).also { jsEvent ->
            logJsEvent(jsEvent)
        })
    }

    @JavascriptInterface
    fun onFavoriteClicked() {
        val eventName = "onFavoriteClicked"
        jsProxy.invoke(JsProxyEvent(eventName).also { jsEvent ->
            logJsEvent(jsEvent)
        })
    }

    @JavascriptInterface
    fun onMenuItemsReceived(menuItems: String) {
        val builder = e0_2()
        // menuItems is forwarded raw, unlike methodName, which is Base64 decoded.
        j_2.c(builder, "menuItems", menuItems)
        val eventData = builder.a()
        val eventName = "onMenuItemsReceived"
        jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent)
        })
    }
}
