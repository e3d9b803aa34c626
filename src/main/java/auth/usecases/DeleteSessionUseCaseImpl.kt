/*
 * Ends a session by deleting the device token and the session through AuthRemoteDataSource on the
 * IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) :
    DeleteSessionUseCase {

  override suspend fun deleteSession(hasToDeleteAllCountriesPhoneId: Boolean) {
    withContext(Dispatchers.IO) {
      // Token deletion runs in GlobalScope, so it is not awaited, is not cancelled with the
      // caller, and its failure does not reach deleteSession.
      GlobalScope.launch { repository.deleteDeviceToken() }
      repository.deleteSession(hasToDeleteAllCountriesPhoneId)
    }
  }
}
