package onboarding.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The e-mail used to sign up already has an account. */
sealed class AlbumError : ErrorResponse() {
    data object UserAlreadyExists : AlbumError()
}
