/*
 * Stores the user's avatar URL through the remote data source on the IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAvatarUrlUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : UpdateAvatarUrlUseCase {
    override suspend fun updateAvatarUrl(avatarUrl: String?) {
        // A null avatarUrl goes to saveAvatarUrl as is, with no check here.
        withContext(Dispatchers.IO) {
            repository.saveAvatarUrl(avatarUrl)
        }
    }
}
