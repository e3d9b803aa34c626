package com.bravatec.android.lib.webview.extensions

import android.util.Base64

/**
 * The UTF-8 text this Base64 string encodes; invalid Base64 throws IllegalArgumentException.
 */
val String.decodeBase64: String
    get() = String(Base64.decode(this, Base64.DEFAULT), Charsets.UTF_8)
