/*
 * Reads the current album code from the repository on the IO dispatcher and passes its nullable
 * result straight back.
 */
package album.settings

import repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCurrentAlbumCodeUseCaseImpl(private val repository: AlbumRepository) : GetCurrentAlbumCodeUseCase {
    override suspend fun getCurrentAlbumCode(): String? = withContext(Dispatchers.IO) {
        repository.getCurrentAlbumCode()
    }
}
