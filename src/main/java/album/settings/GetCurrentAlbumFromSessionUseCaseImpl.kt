/*
 * Reads the current album from the repository on the IO dispatcher, then uses the convert that
 * Converter supplies to turn it into the type the caller passes, so the caller never handles the
 * repository's own album type.
 */
package album.settings

import album.repository.AlbumRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class GetCurrentAlbumFromSessionUseCaseImpl(
    private val repository: AlbumRepository
) : GetCurrentAlbumFromSessionUseCase, Converter {

    override suspend fun <T : Any> invoke(type: KClass<T>): T = withContext(Dispatchers.IO) {
        repository.getCurrentAlbum().convert(type)
    }
}
