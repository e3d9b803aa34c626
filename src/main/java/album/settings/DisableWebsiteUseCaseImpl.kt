/*
 * Turns off the album website by calling the repository on the IO dispatcher, so the caller's
 * thread is never blocked.
 */
package album.settings

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class DisableWebsiteUseCaseImpl(
    private val repository: AlbumRepository
) : DisableWebsiteUseCase, Converter {

    override suspend fun invoke() {
        // withContext suspends the caller until disableWebsite finishes and rethrows any exception
        // that call raises.
        withContext(Dispatchers.IO) {
            repository.disableWebsite()
        }
    }

}
