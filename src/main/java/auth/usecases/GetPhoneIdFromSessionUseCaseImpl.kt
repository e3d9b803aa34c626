/*
 * Returns the phone id from AuthRemoteDataSource.getPhoneId on Dispatchers.IO and passes a null
 * result through unchanged.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetPhoneIdFromSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetPhoneIdFromSessionUseCase {

    override suspend fun getPhoneId(): String? = withContext(Dispatchers.IO) {
        repository.getPhoneId()
    }
}
