package usecase

/** The PhoneVerifier implementation: the device registration for a country's phone id. */
typealias PhoneVerifierImpl = auth.usecases.SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCaseImpl
