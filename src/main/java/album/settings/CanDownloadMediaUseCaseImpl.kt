/*
 * Answers the download check by asking the repository on the IO dispatcher, passing its nullable
 * result back unchanged.
 */
package album.settings

import album.repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CanDownloadMediaUseCaseImpl(
    private val repository: AlbumRepository
) : CanDownloadMediaUseCase {

    override suspend fun invoke(): Boolean? = withContext(Dispatchers.IO) {
        repository.canDownloadMedia()
    }
}
