/*
 * Reads a WebView's user agent and tears the view down; getUserAgent destroys its receiver,
 * leaving it unusable.
 */
package net.wellavik.libraries.android.extensions

import android.webkit.WebView

fun WebView.getUserAgent(): String? {
    return try {
        val userAgent = settings.userAgentString
        destroyWebView()
        userAgent
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        null
    }
}

fun WebView.destroyWebView() {
    // An exception in any step is swallowed and skips the remaining steps.
    try {
        clearHistory()
        clearCache(false)
        loadUrl("about:blank")
        onPause()
        removeAllViews()
        destroyDrawingCache()
        destroy()
    } catch (throwable: Throwable) { }
}
