/*
 * Registers a device token by passing the field map to AuthRemoteDataSource on the IO dispatcher
 * and returning its Boolean.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RegisterDeviceTokenUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) :
  RegisterDeviceTokenUseCase {

  override suspend fun registerDeviceToken(fields: Map<String, String>): Boolean = withContext(Dispatchers.IO) {
    repository.registerDeviceToken(fields)
  }
}
