package auth.usecases

/**
 * Use case for updating the phone id.
 */
interface UpdatePhoneIdUseCase {
    /**
     * Suspends until the data source has handled this phone id and country code.
     */
    suspend operator fun invoke(phoneId: String, countryCode: String)
}
