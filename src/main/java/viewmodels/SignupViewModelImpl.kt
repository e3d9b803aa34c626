package viewmodels

/**
 * The sign-in view model of the couple's login screen (LoginWeddingActivity), registered by the
 * onboarding module under this name.
 */
typealias SignupViewModelImpl = onboarding.viewmodel.LoginWeddingViewModelImpl
