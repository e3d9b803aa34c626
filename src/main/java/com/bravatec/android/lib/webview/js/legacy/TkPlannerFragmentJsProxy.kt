/*
 * Turns modal, favorite and menu callbacks from WebView JavaScript into JsProxyEvent objects named
 * after each method. Each event is logged with no tag suffix before it is passed to jsProxy.
 */
package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JsProxyLogger
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

//TO-DO: Refactor
interface TkPlannerFragmentJsProxy : JsProxyLogger {
    val jsProxy: (JsProxyEvent) -> Unit

    @JavascriptInterface
    fun onModalViewOpened(methodNameBase64: String?) {
        // A null or empty argument makes the call do nothing: no event is built, logged or sent.
        methodNameBase64
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val eventData = buildJsonObject {
                    // Only this method's argument is Base64-decoded here, and the result becomes
                    // the "methodName" field.
                    put("methodName", it.decodeBase64)
                }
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
        val eventData = buildJsonObject {
            // Unlike the encoded inputs elsewhere, menuItems is stored exactly as received, with
            // no Base64 decoding or JSON parsing.
            put("menuItems", menuItems)
        }
        val eventName = "onMenuItemsReceived"
        jsProxy.invoke(JsProxyEvent(eventName, eventData).also { jsEvent ->
            logJsEvent(jsEvent)
        })
    }
}
