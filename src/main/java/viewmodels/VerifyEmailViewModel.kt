package viewmodels

/** The e-mail check before an album is created without a Facebook e-mail. */
typealias VerifyEmailViewModel = onboarding.viewmodel.SignUpViewModel
