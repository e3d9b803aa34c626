/*
 * Bridge contract: eventHandler consumes JavaScript events, commands emits call parameters,
 * setCallback registers an options receiver.
 */
package app.webview

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.webview.js.events.JsProxyEvent

interface JsProxy {

    val eventHandler: (JsProxyEvent) -> Unit

    val commands: LiveData<JsCallParams>

    fun setCallback(callback: ((options: WebViewOptions) -> Unit)?)
}
