/*
 * Turns on album sharing via the repository, switching to the IO dispatcher for the call.
 */
package album.settings

import repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnableShareAlbumUseCaseImpl(
    private val repository: AlbumRepository
) : ShareAlbumUseCase {

    override suspend fun shareAlbum() {
        withContext(Dispatchers.IO) {
            repository.enableShareAlbum()
        }
    }

}
