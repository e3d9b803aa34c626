/*
 * Failure cases for album URL path updates and for turning the website on or off, plus a duplicate
 * URL case.
 */
package album.settings2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AlbumUrlError: ErrorResponse() {
    data object AlbumUrlPathNotUpdate: AlbumUrlError()
    data object WebsiteNotEnabled: AlbumUrlError()
    data object WebsiteNotDisabled: AlbumUrlError()
    data object AlbumUrlDuplicatedError: AlbumUrlError()
}
