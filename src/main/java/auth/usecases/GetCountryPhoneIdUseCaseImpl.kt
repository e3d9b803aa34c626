/*
 * Looks up the phone id for a country code on Dispatchers.IO and turns a null lookup into an
 * AppFailure, so callers get either a string or an exception.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import app.errors.AppFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCountryPhoneIdUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetCountryPhoneIdUseCase {

    override suspend fun invoke(countryCode: String): String = withContext(Dispatchers.IO) {
        repository.getPhoneIdByCountryCode(countryCode) ?: throw AppFailure()
    }
}
