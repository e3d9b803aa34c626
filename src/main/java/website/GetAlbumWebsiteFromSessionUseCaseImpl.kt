package website

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class GetAlbumWebsiteFromSessionUseCaseImpl(
    private val repository: AlbumRepository
) : GetAlbumWebsiteFromSessionUseCase {

    /**
     * Read on the IO dispatcher; null when no album is stored.
     */
    override suspend fun getAlbumWebsiteFromSession(): String? = withContext(Dispatchers.IO) {
        repository.getAlbumWebsite()
    }
}
