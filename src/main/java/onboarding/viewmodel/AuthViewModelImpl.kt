package onboarding.viewmodel

/** The AuthViewModel implementation the register screen asks for: the couple's sign-in view model. */
typealias AuthViewModelImpl = GettingMarriedViewModelImpl
