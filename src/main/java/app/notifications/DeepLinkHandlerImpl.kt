/*
 * Classifies deep-link URIs by splitting their path on "/" and reading fixed segments, then routes
 * each one to a single caller-supplied callback. handleDeepLink routes only after it has checked
 * the scheme and checked that the authority equals the album code.
 */
package app.notifications

import android.net.Uri

internal class DeepLinkHandlerImpl : DeepLinkHandler {
    override fun isPhotosUrl(data: Uri?): Boolean = data?.let { isPhotosUri(it) } ?: false

    /**
     * For the path "/photos/abc/comments" the split is ["", "photos", "abc", "comments"], so index
     * 2 gives "abc"; a null URI, a null path or a shorter path gives null.
     */
    override fun getAlbumCode(data: Uri?): String? {
        val possibleClientCode = data?.path?.split("/")
        return possibleClientCode?.getOrNull(2)
    }

    override fun isCommentsUrl(data: Uri?): Boolean {
        val possibleClientCode = data?.path?.split("/")
        return possibleClientCode?.getOrNull(3) == "comments"
    }

    override fun handleDeepLink(
        albumCode: String,
        data: Uri,
        openCarousel: (String?, Boolean) -> Unit,
        openInteractions: () -> Unit,
        openShare: () -> Unit,
        openWebsite: () -> Unit,
        onIntentHandleFinished: () -> Unit) {
        // An empty album code or any other scheme returns without calling onIntentHandleFinished;
        // a matching scheme with a different authority still calls it but opens nothing.
        if (albumCode.isNotEmpty()) {
            data.takeIf { it.isWedshootsScheme() }?.let { uri ->
                if (uri.matchesAlbumCode(albumCode))
                    uri.dispatchDeepLink(openCarousel, openInteractions, openShare, openWebsite)
                onIntentHandleFinished()
            }
        }
    }

    private fun Uri.matchesAlbumCode(albumCode: String): Boolean =
        authority == albumCode

    private fun Uri.isWedshootsScheme(): Boolean =
        scheme == "wedshoots"

    private fun isActivityUri(uri: Uri): Boolean =
        uri.path?.split("/")?.getOrNull(1) == "activity"

    private fun isPhotosUri(uri: Uri): Boolean =
        uri.path?.split("/")?.getOrNull(1) == "photos"

    private fun isShareUri(uri: Uri): Boolean =
        uri.path?.split("/")?.getOrNull(1) == "share"

    private fun isWebsiteUri(uri: Uri): Boolean =
        uri.path?.split("/")?.getOrNull(1) == "website"

    private fun Uri.dispatchDeepLink(
        openCarousel: (String?, Boolean) -> Unit,
        openInteractions: () -> Unit,
        openShare: () -> Unit,
        openWebsite: () -> Unit) {
        // The branches are tried in order and at most one runs; a path whose first segment matches
        // none of them opens nothing.
        when {
            isPhotosUri(this) -> openCarousel(
                path?.split("/")?.getOrNull(2),
                path?.split("/")?.getOrNull(3) == "comments")

            isActivityUri(this) -> openInteractions()

            isShareUri(this) -> openShare()

            isWebsiteUri(this) -> openWebsite()
        }
    }

    companion object
}
