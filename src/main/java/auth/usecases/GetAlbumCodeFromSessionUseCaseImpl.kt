/*
 * Reads the session album code from AuthRemoteDataSource on the IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import app.errors.AppError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetAlbumCodeFromSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) :
    GetAlbumCodeFromSessionUseCase {

  /**
   * Narrows the nullable return to String: a missing code throws AppError instead of returning
   * null.
   */
  override suspend fun getAlbumCodeFromSession(): String = withContext(Dispatchers.IO) {
    repository.getSessionAlbumCode() ?: throw AppError()
  }
}
