package onboarding.viewstate

/**
 * Outcomes of the couple's sign-in: the e-mail was verified, the user owns an album (go home), or
 * the user has no album yet (create one, with what is known of the user).
 */
sealed class LoginViewState {
    data object EmailVerified : LoginViewState()
    data object Owner : LoginViewState()
    class NoAlbum(
        val owner: String? = null,
        val email: String? = null,
        val weddingDate: String? = null
    ) : LoginViewState()
}
