/*
 * Enables the website through the repository, running on the IO dispatcher so it can be called
 * from any coroutine context.
 */
package album.settings

import com.bravatec.android.lib.base.interfaces.Converter
import repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnableWebsiteUseCaseImpl(
    private val repository: AlbumRepository
) : EnableWebsiteUseCase, Converter {

    override suspend fun enableWebsite() = withContext(Dispatchers.IO) { repository.enableWebsite() }

}
