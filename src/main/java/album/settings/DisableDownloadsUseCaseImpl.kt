/*
 * Turns downloads off by calling the repository on the IO dispatcher, and invoke suspends until
 * that call finishes.
 */
package album.settings

import album.repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisableDownloadsUseCaseImpl(
    private val repository: AlbumRepository
) : DisableDownloadsUseCase {

    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            repository.disableDownloads()
        }
    }
}
