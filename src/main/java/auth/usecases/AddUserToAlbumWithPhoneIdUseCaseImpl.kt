/*
 * Joins an album by code and phone id, forwarding both unchanged to the remote data source on the
 * IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddUserToAlbumWithPhoneIdUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : AddUserToAlbumWithPhoneIdUseCase {
    override suspend fun addUserToAlbumWithPhoneId(albumCode: String, phoneId: String): AuthEntity? {
        // The IO dispatcher keeps the remote call off the caller's thread, and a null result
        // passes through.
        return withContext(Dispatchers.IO) {
            return@withContext repository.addUserToAlbumWithPhoneId(albumCode, phoneId)
        }
    }
}
