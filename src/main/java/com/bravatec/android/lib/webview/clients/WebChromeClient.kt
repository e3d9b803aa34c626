package com.bravatec.android.lib.webview.clients

import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig

/**
 * Custom [WebChromeClient] implementation that allows handling specific WebView events
 * and customizing behavior based on the provided configuration.
 *
 * This class extends the default [WebChromeClient] and provides hooks for various
 * WebView interactions such as progress updates, JS confirm dialogs, file uploads,
 * geolocation permissions, and more.
 *
 * @param config The configuration object [TkwwWebViewConfig.WebChromeClient] containing
 * the various callbacks and settings to be applied when the WebView interacts with the web content.
 */
open class WebChromeClient(
    private val config: TkwwWebViewConfig.WebChromeClient,
) : android.webkit.WebChromeClient() {

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        // Only the close notice is forwarded; the closed window is not passed on.
        config.onCloseWindow?.invoke()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // Origin and callback reach the configured handler even when null.
        config.onGeolocationPermissionsShowPrompt?.invoke(origin, callback)
    }

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // A configured callback's result decides the return value; super runs only when the
        // callback is unset or yields null.
        return config.onJsBeforeUnload?.invoke(result) ?: super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean {
        // Same fallback as onJsBeforeUnload; the handler gets url and message but not the WebView.
        return config.onJsConfirm?.invoke(url, message, result) ?: super.onJsConfirm(view, url, message, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The platform reports progress from 0 to 100.
        config.onProgressChanged?.invoke(newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        title?.let { config.onReceivedTitle?.invoke(it) }
    }

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // By the platform contract, returning true means the handler now owns filePathCallback and
        // must invoke it, even with null, or later choosers stop working.
        return config.onShowFileChooser?.invoke(filePathCallback, fileChooserParams) ?: super.onShowFileChooser(view, filePathCallback, fileChooserParams)
    }
}
