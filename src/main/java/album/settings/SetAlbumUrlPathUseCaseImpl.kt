/*
 * Sends a new album URL path to the repository, then turns the raw response into the type the
 * caller asked for, using Converter.
 */
package album.settings

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

class SetAlbumUrlPathUseCaseImpl(
    private val repository: AlbumRepository
) : SetAlbumUrlPathUseCase, Converter {

    override suspend fun <T : Any> invoke(url: String, type: KClass<T>): T {
        return withContext(Dispatchers.IO) {
            // The save and the conversion both run inside withContext, so neither runs on the
            // caller's thread. An exception from either step reaches the caller.
            val data = repository.setAlbumUrlPath(url)
            convert(data, type)
        }
    }

}
