/*
 * Recovers a password by linking the email to the album through AuthRemoteDataSource on the IO
 * dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecoverPasswordUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) : RecoverPasswordUseCase {

  override suspend fun recoverPassword(email: String, albumCode: String?): Boolean =
    withContext(Dispatchers.IO) {
      // A null albumCode is passed on as is.
      repository.linkEmailToAlbum(email, albumCode)
    }
}
