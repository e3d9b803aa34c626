package com.bravatec.android.lib.webview.extensions

import android.content.Context
import android.webkit.CookieManager

/**
 * Whether a WebView can be created: without an installed (or while updating) WebView provider the
 * WebView classes throw, starting with the cookie manager.
 */
@Suppress("UnusedReceiverParameter")
fun Context.isWebViewAvailable(): Boolean = try {
    CookieManager.getInstance()
    true
} catch (e: Exception) {
    false
}
