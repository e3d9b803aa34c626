/*
 * Answers the sharing check by asking the repository on the IO dispatcher, returning its nullable
 * result unchanged.
 */
package album.settings

import album.repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CanShareMediaUseCaseImpl(
    private val repository: AlbumRepository
) : CanShareMediaUseCase {

    override suspend fun invoke(): Boolean? = withContext(Dispatchers.IO) {
        repository.canShareMedia()
    }
}
