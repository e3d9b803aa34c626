/*
 * Shared lenient Json configuration that ignores unknown keys and encodes default values.
 */
package com.bravatec.android.lib.webview.js.listeners

import kotlinx.serialization.json.Json

val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
