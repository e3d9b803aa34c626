/*
 * Routes web page JavaScript events to the app. The mapper classifies each event. Navbar events
 * with the expected method name go out through the commands LiveData. Uploader events become
 * WebViewOptions for the registered callback and are dropped when no callback is set.
 */
package app.webview

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.bravatec.android.lib.webview.js.events.JsProxyEvent

class WebsiteJavascriptProxy(private val websiteJsProxyParser: JsProxyEventMapper) : JsProxy {

    private val liveData: Lazy<MutableLiveData<JsCallParams>>
    private var callback: ((options: WebViewOptions) -> Unit)?
    override val eventHandler: (JsProxyEvent) -> Unit

    init {
        // Deferred until commands is first read, so one MutableLiveData is created and reused.
        liveData = lazy { createLiveData() }
        callback = null
        eventHandler = { event -> handleEvent(event) }
    }

    val currentCallback: ((options: WebViewOptions) -> Unit)?
        get() = callback

    private fun createLiveData(): MutableLiveData<JsCallParams> = MutableLiveData()

    private fun handleEvent(event: JsProxyEvent) {
        when (val newEvent: WebsiteJsProxyEvent = websiteJsProxyParser.map(event)) {
            is WebsiteJsProxyEvent.AppJavascript -> handleNavbar(event = newEvent)
            is WebsiteJsProxyEvent.AppLinking -> handleLinkingNavbar(event = newEvent)
            is WebsiteJsProxyEvent.Uploader -> {
                // userAgent and outputFile stay at their defaults here.
                currentCallback?.invoke(WebViewOptions(newEvent.type, newEvent.beforeCallback, newEvent.errorCallback))
            }
            is WebsiteJsProxyEvent.Unknown -> Log.w("WebsiteJavascriptProxy", "Unknown event: $event")
        }
    }

    override fun setCallback(callback: ((options: WebViewOptions) -> Unit)?) {
        this.callback = callback
    }

    override val commands: MutableLiveData<JsCallParams> get() = liveData.value

    private fun handleNavbar(event: WebsiteJsProxyEvent.AppJavascript) {
        // Events whose method differs from the expected name are ignored without logging.
        if ("JAVASCRIPT_NAVBAR" == event.method) {
            // postValue may be called off the main thread; observers may see only the latest of
            // rapid posts.
            commands.postValue(JsCallParams(event.method, event.param, event.icon))
        }
    }

    private fun handleLinkingNavbar(event: WebsiteJsProxyEvent.AppLinking) {
        if ("LINKING_NAVBAR" == event.method) {
            commands.postValue(JsCallParams(event.method, event.param, event.icon))
        }
    }

}
