package com.bravatec.android.lib.webview

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback

/**
 * How a [TkwwWebView] is set up: the start [url] (may be empty), the host [type], the settings and
 * the callbacks of its web view client and web chrome client. An unset callback keeps the
 * platform's behaviour.
 */
class TkwwWebViewConfig(
    val url: String,
    val type: GpGuestType,
    val settings: Settings = Settings(),
    val webViewClient: WebViewClient = WebViewClient(),
    val webChromeClient: WebChromeClient = WebChromeClient(),
) {

    /**
     * [userAgent] replaces the default one; [onUserAgentChanged] gets the agent in use.
     */
    class Settings(
        val userAgent: String? = null,
        val onUserAgentChanged: ((String) -> Unit)? = null,
    )

    /**
     * [shouldOverrideUrlLoading] gets the requested url, the default decision (web addresses load in
     * the view, other schemes go to an app) and a callback that applies [Settings] again; it returns
     * true when the view must not load the url.
     */
    class WebViewClient(
        val onPageStarted: ((url: String, favicon: Bitmap?) -> Unit)? = null,
        val shouldOverrideUrlLoading: ((url: String?, defaultCallback: (String) -> Boolean, settingsCallback: () -> Unit) -> Boolean)? = null,
        val onPageFinished: ((url: String) -> Unit)? = null,
        val onReceivedError: ((url: String, errorCode: Int?, description: String) -> Unit)? = null,
    )

    class WebChromeClient(
        val onReceivedTitle: ((title: String) -> Unit)? = null,
        val onProgressChanged: ((newProgress: Int) -> Unit)? = null,
        val onJsConfirm: ((url: String?, message: String?, result: JsResult?) -> Boolean?)? = null,
        val onJsBeforeUnload: ((result: JsResult?) -> Boolean?)? = null,
        val onShowFileChooser: ((filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?) -> Boolean?)? = null,
        val onGeolocationPermissionsShowPrompt: ((origin: String?, callback: GeolocationPermissions.Callback?) -> Unit)? = null,
        val onCloseWindow: (() -> Unit)? = null,
        val onShowCustomView: ((view: View?, callback: android.webkit.WebChromeClient.CustomViewCallback?, config: WebChromeClient) -> Unit)? = null,
        val onHideCustomView: (() -> Unit)? = null,
    )
}
