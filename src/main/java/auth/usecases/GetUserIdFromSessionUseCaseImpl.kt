/*
 * Fetches the user id from the remote data source on the IO dispatcher, returning its nullable
 * result as is.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetUserIdFromSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetUserIdFromSessionUseCase {
    override suspend fun getUserId(): String? {
        return withContext(Dispatchers.IO) {
            return@withContext repository.getUserId()
        }
    }
}
