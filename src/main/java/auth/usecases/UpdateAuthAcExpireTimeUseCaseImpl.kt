/*
 * Stores the given acExpireTime by passing it to the remote data source's saveAcExpireTime on the
 * IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAuthAcExpireTimeUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : UpdateAuthAcExpireTimeUseCase {
    override suspend fun updateAuthAcExpireTime(acExpireTime: Long) {
        // The caller stays suspended until saveAcExpireTime returns.
        withContext(Dispatchers.IO) {
            repository.saveAcExpireTime(acExpireTime)
        }
    }
}
