package onboarding.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The guest sign-up failed, or the new guest could not be added to the album. */
sealed class SignupError : ErrorResponse() {
    data object Unknown : SignupError()
    data object AddUserToAlbum : SignupError()
}
