package onboarding.viewstate

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The couple's sign-in or the e-mail verification failed. */
sealed class LoginViewError : ErrorResponse() {
    data object LoginError : LoginViewError()
    data object VerifyEmailError : LoginViewError()
}
