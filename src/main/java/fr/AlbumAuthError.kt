package fr

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Why opening an album by its code failed: a server error code, no network, or a server failure. */
sealed class AlbumAuthError : ErrorResponse() {
    class CodeError(val errorCode: String) : AlbumAuthError()
    data object NetworkFailure : AlbumAuthError()
    data object ServerFailure : AlbumAuthError()
}
