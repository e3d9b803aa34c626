/*
 * Declares how incoming deep-link URIs are classified by their path and routed to screen-opening
 * callbacks that the caller supplies.
 */
package app.notifications

import android.net.Uri

interface DeepLinkHandler {
    fun isPhotosUrl(data: Uri?): Boolean
    fun getAlbumCode(data: Uri?): String?
    fun isCommentsUrl(data: Uri?): Boolean

    fun handleDeepLink(
        albumCode: String,
        data: Uri,
        openCarousel: (String?, Boolean) -> Unit,
        openInteractions: () -> Unit,
        openShare: () -> Unit,
        openWebsite: () -> Unit,
        onIntentHandleFinished: () -> Unit)
}
