package com.bravatec.android.lib.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bravatec.android.lib.webview.clients.CustomViewEnablerWebChromeClient
import com.bravatec.android.lib.webview.js.events.JsProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpGuestJsProxy
import com.bravatec.android.lib.webview.js.legacy.GpGuestJsProxyWithDefaultParams
import com.bravatec.android.lib.webview.js.unified.TkwwJsProxy

/**
 * The library's web view. [prepare] applies a [TkwwWebViewConfig] and exposes the JavaScript bridge
 * of its host type.
 */
class TkwwWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    /**
     * The site this view shows (the start url of the config, or the one the screen sets).
     */
    var rootUrl: String? = null

    fun evaluateJavascript(script: String) {
        evaluateJavascript(script, null)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun prepare(config: TkwwWebViewConfig, proxyConfig: TkwwJsProxyConfig) {
        config.url.takeIf { it.isNotEmpty() }?.let { rootUrl = it }
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        applySettings(config.settings)
        webViewClient = Client(config)
        webChromeClient = CustomViewEnablerWebChromeClient(config.webChromeClient)
        addJavascriptInterface(GuestJsBridge(proxyConfig.eventHandler), config.type.jsInterfaceName)
    }

    private fun applySettings(config: TkwwWebViewConfig.Settings) {
        config.userAgent?.let { settings.userAgentString = it }
        config.onUserAgentChanged?.invoke(settings.userAgentString)
    }

    /**
     * Web addresses load in the view; any other scheme (mail, messaging apps) is handed to the app
     * that handles it, and the view does not load it.
     */
    private fun defaultShouldOverride(url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase()
        if (scheme == "http" || scheme == "https") return false
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }

    private inner class Client(private val config: TkwwWebViewConfig) : android.webkit.WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            config.webViewClient.onPageStarted?.invoke(url.orEmpty(), favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()
            return config.webViewClient.shouldOverrideUrlLoading?.invoke(
                url,
                ::defaultShouldOverride,
            ) { applySettings(config.settings) }
                ?: url?.let(::defaultShouldOverride)
                ?: false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            config.webViewClient.onPageFinished?.invoke(url.orEmpty())
        }

        /**
         * Only failures of the page itself are reported, not those of its images or scripts.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (request?.isForMainFrame == true) {
                config.webViewClient.onReceivedError?.invoke(
                    request.url.toString(),
                    error?.errorCode,
                    error?.description?.toString().orEmpty(),
                )
            }
        }
    }

    /**
     * The guest bridge: the legacy guest calls (appJavascript, appLinking, uploader) and the
     * unified jsEvent, all forwarded to [jsProxy].
     */
    private class GuestJsBridge(
        override val jsProxy: (JsProxyEvent) -> Unit,
    ) : GpGuestJsProxyWithDefaultParams(), GpGuestJsProxy, TkwwJsProxy
}
