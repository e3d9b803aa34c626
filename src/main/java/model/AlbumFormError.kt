package model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Failures of the album creation form: registering the user, creating the album, or anything else. */
sealed class AlbumFormError : ErrorResponse() {
    data object RegisterFailed : AlbumFormError()
    data object CreateFailed : AlbumFormError()
    data object Generic : AlbumFormError()
}
