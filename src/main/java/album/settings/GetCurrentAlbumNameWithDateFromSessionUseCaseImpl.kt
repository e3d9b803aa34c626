/*
 * Reads the current album's name with date from the repository on the IO dispatcher and hands it
 * back unchanged, including null.
 */
package album.settings

import album.repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCurrentAlbumNameWithDateFromSessionUseCaseImpl(
    private val repository: AlbumRepository
) : GetCurrentAlbumNameWithDateFromSessionUseCase {

    override suspend fun invoke(): String? = withContext(Dispatchers.IO) {
        return@withContext repository.getCurrentAlbumNameWithDate()
    }
}
