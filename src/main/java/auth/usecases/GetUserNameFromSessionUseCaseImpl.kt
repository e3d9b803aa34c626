/*
 * Fetches the user name from the remote data source on the IO dispatcher, returning its nullable
 * result as is.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetUserNameFromSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetUserNameFromSessionUseCase {
    override suspend fun getUserName(): String? {
        return withContext(Dispatchers.IO) {
            return@withContext repository.getUserName()
        }
    }
}
