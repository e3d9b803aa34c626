package model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Album errors of the onboarding forms: no such album, or the session already has an album code. */
sealed class AlbumError : ErrorResponse() {
    data object NotFound : AlbumError()
    data object CodeAlreadySet : AlbumError()
}
