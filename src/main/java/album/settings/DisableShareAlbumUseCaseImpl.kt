/*
 * Disables album sharing through the repository on the IO dispatcher. Callers use the invoke
 * operator, as useCase(), and suspend until the repository call returns.
 */
package album.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class DisableShareAlbumUseCaseImpl(
    private val repository: AlbumRepository
) : SyncAlbumSettingsUseCase {

    override suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            repository.disableShareAlbum()
        }
    }
}
