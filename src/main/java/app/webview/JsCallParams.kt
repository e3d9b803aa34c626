/*
 * Holds a JavaScript command's method name, parameter and icon strings.
 */
package app.webview

class JsCallParams(val method: String, val param: String, val icon: String)
