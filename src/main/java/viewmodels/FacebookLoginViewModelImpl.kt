package viewmodels

/** The Facebook sign-in view model the e-mail access screen asks for. */
internal typealias FacebookLoginViewModelImpl = onboarding.viewmodel.FacebookViewModelImpl
