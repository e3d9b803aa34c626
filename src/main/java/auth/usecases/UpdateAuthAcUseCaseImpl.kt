/*
 * Stores a new ac value through the remote data source's saveAuthAc, run on the IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAuthAcUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : UpdateAuthAcUseCase {
    override suspend fun updateAuthAc(ac: String) {
        // The caller stays suspended until saveAuthAc returns.
        withContext(Dispatchers.IO) {
            repository.saveAuthAc(ac)
        }
    }
}
