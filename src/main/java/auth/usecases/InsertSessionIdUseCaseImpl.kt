package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for inserting the session id use case.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class InsertSessionIdUseCaseImpl(private val repository: AuthRemoteDataSource) :
    InsertSessionIdUseCase {

    /**
     * Switches to the IO dispatcher for the remote call; any exception from the data source
     * reaches the caller.
     */
    override suspend operator fun invoke(phoneId: String, countryCode: String) {
        return withContext(Dispatchers.IO) {
            repository.saveCountryCodePhoneId(phoneId, countryCode)
        }
    }
}
