/*
 * Mutable options for a web view action; strings default empty, others null.
 */
package app.webview

import java.io.File

class WebViewOptions(
    var type: String = "",
    var beforeCallback: String? = null,
    var errorCallback: String? = null,
    var userAgent: String = "",
    var outputFile: File? = null,
)
