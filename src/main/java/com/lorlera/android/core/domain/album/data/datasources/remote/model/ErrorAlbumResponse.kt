package com.lorlera.android.core.domain.album.data.datasources.remote.model

/**
 * Album API failures the callers tell apart by subtype; each keeps the server error code it was
 * built from (20100, 20200, 20600, 22400, 22800, 22900).
 */
sealed class ErrorAlbumResponse(val errorCode: Int) : Throwable() {
    class AlbumNotFoundError(errorCode: Int) : ErrorAlbumResponse(errorCode)
    class UserNotFoundError(errorCode: Int) : ErrorAlbumResponse(errorCode)
    class ErrorUploadingPhoto(errorCode: Int) : ErrorAlbumResponse(errorCode)
    class AlbumUrlDuplicatedError(errorCode: Int) : ErrorAlbumResponse(errorCode)
    class AlbumLockedError(errorCode: Int) : ErrorAlbumResponse(errorCode)
    class UserLockedInAlbumError(errorCode: Int) : ErrorAlbumResponse(errorCode)
}
