package app.gallery

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The album is locked or no longer exists (album and guest screens). */
sealed class AlbumError : ErrorResponse() {
    class AlbumLocked : AlbumError()
    class AlbumNotFound : AlbumError()
    class Locked : AlbumError()
    class NotFound : AlbumError()
}
