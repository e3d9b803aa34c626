/*
 * Joins an album by its code by delegating to the remote data source on the IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddUserToAlbumUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : AddUserToAlbumUseCase {
    override suspend fun addUserToAlbum(albumCode: String): AuthEntity? {
        // The result, null included, comes back unchanged to the caller's own dispatcher.
        return withContext(Dispatchers.IO) {
            return@withContext repository.addUserToAlbum(albumCode)
        }
    }
}
