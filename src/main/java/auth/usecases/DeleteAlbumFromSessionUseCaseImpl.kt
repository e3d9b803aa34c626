/*
 * Removes an album from the session by delegating to AuthRemoteDataSource on the IO dispatcher.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteAlbumFromSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource,
) :
    DeleteAlbumFromSessionUseCase {

  override suspend fun deleteAlbumFromSession(albumCode: String) {
    // Any exception from the data source reaches the caller unchanged.
    withContext(Dispatchers.IO) {
      repository.deleteAlbumFromSession(albumCode)
    }
  }
}
