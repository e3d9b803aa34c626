/*
 * Verifies an email by saving the fields as device fields through AuthRemoteDataSource on the IO
 * dispatcher, returning its Boolean unchanged.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyEmailUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) :
  VerifyEmailUseCase {

  override suspend fun verifyEmail(fields: Map<String, String>): Boolean = withContext(Dispatchers.IO) {
    repository.saveDeviceFields(fields)
  }
}
