package onboarding.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Errors of the onboarding sign-in and album creation view models. */
sealed class AlbumError : ErrorResponse() {
    data object Login : AlbumError()
    data object Generic : AlbumError()
    data object UserAlreadyExists : AlbumError()
    data object Unknown : AlbumError()
}
