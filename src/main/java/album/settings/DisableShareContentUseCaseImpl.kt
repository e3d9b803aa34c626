/*
 * Turns off content sharing by calling the repository on the IO dispatcher. The caller's thread is
 * not blocked, and invoke suspends until the call returns.
 */
package album.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class DisableShareContentUseCaseImpl(
    private val repository: AlbumRepository
) : DisableShareContentUseCase {

    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            repository.disableShareContent()
        }
    }

}
