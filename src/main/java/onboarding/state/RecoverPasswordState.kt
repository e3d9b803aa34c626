package onboarding.state

/** The password recovery request is running, or the recovery e-mail was sent. */
sealed class RecoverPasswordState {
    data object Loading : RecoverPasswordState()
    data object Success : RecoverPasswordState()
}
