/*
 * Fetches a guest's AuthEntity from AuthRemoteDataSource using a phone id and an album code, and
 * runs the call on Dispatchers.IO.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetGuestInfoWithPhoneIdAndAlbumCodeUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetGuestInfoWithPhoneIdAndAlbumCodeUseCase {

    override suspend fun invoke(
        phoneId: String,
        albumCode: String
    ): AuthEntity = withContext(Dispatchers.IO) {
        // Nothing is caught here, so any exception from the data source reaches the caller.
        repository.getGuestInfoWithPhoneIdAndAlbumCode(phoneId, albumCode)
    }
}
