package onboarding.state

/**
 * Where the signed-up guest goes next: nothing to join (Idle, to the album summary) or added to
 * the album (Success, home).
 */
sealed class SignupState {
    data object Idle : SignupState()
    data object Success : SignupState()
}
