package auth.usecases

/**
 * Use case for inserting the session id.
 */
interface InsertSessionIdUseCase {
    /**
     * Suspends until the data source has handled this phone id and country code.
     */
    suspend operator fun invoke(phoneId: String, countryCode: String)
}
