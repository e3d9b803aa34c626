/*
 * Gallery failure results. Both subtypes hold an optional error code, null by default, and the
 * album variant also records album ownership, false unless given.
 */
package app.gallery

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class GalleryError : ErrorResponse() {
    class CodedGalleryError : GalleryError {
        constructor(errorCode: Int? = null) {
            this.errorCode = errorCode
        }

        val errorCode: Int?
    }

    class AlbumGalleryError : GalleryError {
        constructor(errorCode: Int? = null, isAlbumOwner: Boolean = false) {
            this.errorCode = errorCode
            this.isAlbumOwner = isAlbumOwner
        }

        val errorCode: Int?

        val isAlbumOwner: Boolean
    }
}
