/*
 * Checks whether a URL's text form matches Android's web URL pattern.
 */
package co.ixbenia.sdk

import android.util.Patterns
import java.net.URL

fun URL.isValidUrl(): Boolean {
    return Patterns.WEB_URL.matcher(this.toString()).matches()
}
