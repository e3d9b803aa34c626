/*
 * Fetches the user's image URL from the remote data source on the IO dispatcher and returns its
 * nullable result unchanged.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetUserImageUrlFromSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetUserImageUrlFromSessionUseCase {
    override suspend fun getUserImageUrl(): String? {
        return withContext(Dispatchers.IO) {
            return@withContext repository.getUserImageUrl()
        }
    }
}
