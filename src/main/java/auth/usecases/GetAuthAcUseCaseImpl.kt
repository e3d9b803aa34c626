/*
 * Reads the stored album code from AuthRemoteDataSource.getAuthAc on Dispatchers.IO and passes a
 * null result straight through to the caller.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAuthAcUseCaseImpl(private val repository: AuthRemoteDataSource) : GetStoredAlbumCodeUseCase {

    override suspend fun getStoredAlbumCode(): String? = withContext(Dispatchers.IO) {
        repository.getAuthAc()
    }
}
