/*
 * Saves the Android device by forwarding the album code and fields to
 * AuthRemoteDataSource.saveAndroidDevice on Dispatchers.IO and returns its Boolean.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveAndroidDeviceUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : SaveAndroidDeviceUseCase {

    /**
     * The albumCode parameter keeps the null default declared on the interface, since an override
     * cannot declare its own.
     */
    override suspend fun invoke(albumCode: String?, fields: Map<String, String>): Boolean = withContext(Dispatchers.IO) {
        repository.saveAndroidDevice(albumCode, fields)
    }
}
