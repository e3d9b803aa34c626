/*
 * The closed set of event shapes the mapper can return. Three serializable data classes hold
 * string fields from the page payload, and Unknown stands for unrecognised events.
 */
package app.webview

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed interface WebsiteJsProxyEvent {

    /**
     * type is non-null with no default, so a payload without it fails decoding.
     */
    @Serializable
    @SerialName("com.lorlera.android.feature.web.presentation.javascript.WebsiteJsProxyEvent.Uploader")
    data class Uploader(
        val type: String,
        val beforeCallback: String?,
        val errorCallback: String?,
    ) : WebsiteJsProxyEvent

    @Serializable
    @SerialName("com.lorlera.android.feature.web.presentation.javascript.WebsiteJsProxyEvent.AppLinking")
    data class AppLinking(
        val method: String,
        val param: String,
        val icon: String
    ) : WebsiteJsProxyEvent

    @Serializable
    @SerialName("com.lorlera.android.feature.web.presentation.javascript.WebsiteJsProxyEvent.AppJavascript")
    data class AppJavascript(
        val method: String,
        val param: String,
        val icon: String
    ) : WebsiteJsProxyEvent

    data object Unknown : WebsiteJsProxyEvent
}
