package com.bravatec.android.lib.webview.clients

import android.view.View
import com.bravatec.android.lib.webview.TkwwWebViewConfig

/**
 * A [WebChromeClient] subclass responsible for enabling and handling custom views in a [WebView].
 *
 * This class extends the base [WebChromeClient] and provides custom handling for showing and hiding
 * custom views, such as fullscreen videos, allowing for additional user-defined logic when
 * custom views are shown or hidden.
 *
 * @param config The [TkwwWebViewConfig.WebChromeClient] configuration that contains the
 *               callbacks for handling custom views and other web chrome client actions.
 */
class CustomViewEnablerWebChromeClient(
    private val config: TkwwWebViewConfig.WebChromeClient,
) : WebChromeClient(config) {

    /**
     * Called when the custom view (e.g., fullscreen video) is hidden.
     *
     * This method calls the superclass's implementation and then triggers the user-defined
     * callback `onHideCustomView` if it is set in the configuration.
     */
    override fun onHideCustomView() {
        // Runs the inherited handling before the configured callback; nothing else happens when
        // the callback is unset.
        super.onHideCustomView()
        config.onHideCustomView?.invoke()
    }

    /**
     * Called when a custom view (e.g., fullscreen video) is about to be displayed.
     *
     * This method calls the superclass's implementation and then triggers the user-defined
     * callback `onShowCustomView` if it is set in the configuration.
     *
     * @param view The view being shown.
     * @param callback The callback to be executed when the view is dismissed.
     */
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        // The config itself is passed so the callback can reach the other chrome client settings;
        // view and callback can be null.
        config.onShowCustomView?.invoke(view, callback, config)
    }
}
