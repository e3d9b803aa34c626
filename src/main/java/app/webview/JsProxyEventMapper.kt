/*
 * Contract for turning a raw JS proxy event into a WebsiteJsProxyEvent.
 */
package app.webview

import com.bravatec.android.lib.webview.js.events.JsProxyEvent

fun interface JsProxyEventMapper {

    fun map(event: JsProxyEvent): WebsiteJsProxyEvent
}
