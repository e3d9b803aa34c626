/*
 * Stores the album code through AuthRemoteDataSource.saveAlbumCode on Dispatchers.IO. The declared
 * Unit type discards whatever that call returns.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAlbumCodeInSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : SaveAlbumCodeInSessionUseCase {

    override suspend fun invoke(albumCode: String): Unit = withContext(Dispatchers.IO) {
        repository.saveAlbumCode(albumCode)
    }
}
