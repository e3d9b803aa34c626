/*
 * Reads the wedding date string from the repository on the IO dispatcher and returns it unchanged.
 * It implements GetAlbumNameUseCase, so callers of that contract get this date.
 */
package album.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class GetWeddingDateFromSessionUseCaseImpl(
    private val repository: AlbumRepository
) : GetAlbumNameUseCase {

    override suspend operator fun invoke(): String {
        return withContext(Dispatchers.IO) {
            repository.getWeddingDate()
        }
    }
}
