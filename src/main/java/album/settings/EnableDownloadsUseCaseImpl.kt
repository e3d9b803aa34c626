/*
 * Turns on album downloads by calling the repository on the IO dispatcher. Any exception from that
 * call reaches the caller.
 */
package album.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class EnableDownloadsUseCaseImpl(
    private val repository: AlbumRepository
) : EnableDownloadsUseCase {

    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            repository.enableDownloads()
        }
    }

}
