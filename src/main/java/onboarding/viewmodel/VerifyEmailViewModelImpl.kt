package onboarding.viewmodel

/** The SignUpViewModel implementation: checks the e-mail before the album form. */
typealias VerifyEmailViewModelImpl =
    com.lorlera.android.multi.onboarding.presentation.viewmodel.CreateAlbumWithoutFacebookEmailViewModelImpl
