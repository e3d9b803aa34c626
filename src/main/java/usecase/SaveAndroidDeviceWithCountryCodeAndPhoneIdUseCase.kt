package usecase

/**
 * Registering the device for a country's phone id: the use case its callers take as
 * auth.usecases.PhoneVerifier (SessionManagerImpl names it saveAndroidDeviceWithCountryCodeAndPhoneIdUC).
 */
typealias SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCase = auth.usecases.PhoneVerifier
