package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.legacy.GpGuestJsProxy

/**
 * The guest app as the host of a [TkwwWebView]: the page talks to it through the guest bridge
 * (the guest legacy calls and the unified jsEvent), exposed as [jsInterfaceName].
 */
data class GpGuestType(val appVersion: String) {
    val jsInterfaceName: String
        get() = GpGuestJsProxy::class.java.simpleName
}
