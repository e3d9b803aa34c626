/*
 * Acts as the AuthenticateUseCase by registering a guest through
 * AuthRemoteDataSource.registerGuest on Dispatchers.IO. The album code may be null, and the fields
 * map is forwarded as given.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterGuestUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : AuthenticateUseCase {

    override suspend fun authenticate(
        albumCode: String?,
        fields: Map<String, String>
    ): AuthEntity = withContext(Dispatchers.IO) {
        repository.registerGuest(albumCode, fields)
    }
}
