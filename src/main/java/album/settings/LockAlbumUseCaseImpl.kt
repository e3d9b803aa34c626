/*
 * Locks the album by calling the repository on the IO dispatcher. invoke suspends until that call
 * finishes or throws.
 */
package album.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class LockAlbumUseCaseImpl(
    private val repository: AlbumRepository
) : LockAlbumUseCase {

    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            repository.lockAlbum()
        }
    }

}
