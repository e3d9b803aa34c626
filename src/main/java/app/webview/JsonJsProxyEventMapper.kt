/*
 * Decodes a JS proxy event's eventData with the injected Json, choosing the target class by the
 * event name. Names other than the three known ones yield Unknown without reading the payload.
 */
package app.webview

import app.webview.WebsiteJsProxyEvent.AppJavascript
import app.webview.WebsiteJsProxyEvent.AppLinking
import app.webview.WebsiteJsProxyEvent.Unknown
import app.webview.WebsiteJsProxyEvent.Uploader
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import kotlinx.serialization.json.Json

class JsonJsProxyEventMapper(
    private val json: Json
) : JsProxyEventMapper {

    /**
     * Name matching is exact and case-sensitive, and decoding errors reach the caller instead of
     * falling back to Unknown.
     */
    override fun map(event: JsProxyEvent): WebsiteJsProxyEvent =
        when (event.event) {
            "uploader" -> json.decodeFromJsonElement(
                deserializer = Uploader.serializer(),
                element = event.eventData,
            )

            "appLinking" -> json.decodeFromJsonElement(
                deserializer = AppLinking.serializer(),
                element = event.eventData,
            )

            "appJavascript" -> json.decodeFromJsonElement(
                deserializer = AppJavascript.serializer(),
                element = event.eventData,
            )

            else -> Unknown
        }
}
