/*
 * Declares the incoming link, the current album code and its prefix, and a phone-id check.
 */
package app.deeplink

import android.net.Uri

interface DeepLinkViewModel {
    var uri: Uri?
    val currentAlbumCode: String
    val albumCodePrefix: String?
    fun hasPhoneId(): Boolean
}
