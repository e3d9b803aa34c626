package onboarding.viewmodel

/**
 * The couple's e-mail sign-in and registration check (GettingMarriedViewModelImpl). It is the
 * AuthViewModel the sign-in and register screens use: register checks the e-mail and
 * loginWithEmail signs in.
 */
interface OnboardingAuthViewModel : AuthViewModel {
    fun verifyRegisterEmail(name: String, email: String, password: String)

    fun authWithCredentials(email: String, password: String)

    override fun register(name: String, email: String, password: String) =
        verifyRegisterEmail(name, email, password)

    override fun loginWithEmail(email: String, password: String) =
        authWithCredentials(email, password)
}
