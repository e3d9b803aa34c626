/*
 * Implements the content-sharing contract by delegating to the repository, moving the call onto
 * the IO dispatcher.
 */
package album.settings

import repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnableShareContentUseCaseImpl(
    private val repository: AlbumRepository
) : EnableShareContentUseCase {

    override suspend fun enableShareContent() = withContext(Dispatchers.IO) {
            repository.enableShareContent()
    }

}
