/*
 * Reads the current album name from the repository on the IO dispatcher and returns it exactly as
 * given, including null.
 */
package album.settings

import album.repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCurrentAlbumNameFromSessionUseCaseImpl(
    private val repository: AlbumRepository
) : GetCurrentAlbumNameFromSessionUseCase {

    override suspend fun invoke(): String? = withContext(Dispatchers.IO) {
        return@withContext repository.getCurrentAlbumName()
    }
}
