package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for use case for updating the phone id.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class UpdatePhoneIdUseCaseImpl(private val repository: AuthRemoteDataSource) : UpdatePhoneIdUseCase {

    override suspend fun invoke(phoneId: String, countryCode: String) {
        // Runs the remote call on the IO dispatcher; failures from the data source propagate
        // unchanged.
        return withContext(Dispatchers.IO) {
            repository.saveCountryCodeWithPhoneId(phoneId, countryCode)
        }
    }
}
