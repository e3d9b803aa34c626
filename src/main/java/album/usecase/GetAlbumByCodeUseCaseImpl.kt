/*
 * Fetches the album for a code from AlbumRepository and returns what the inherited convert makes
 * of it for the requested class.
 */
package album.usecase

import app.album.repository.AlbumRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

internal class GetAlbumByCodeUseCaseImpl(
    private val repository: AlbumRepository
) : GetAlbumByCodeUseCase, Converter {

    override suspend operator fun <T : Any> invoke(albumCode: String, type: KClass<T>): T? =
        withContext(Dispatchers.IO) {
            convert(repository.getAlbumByCode(albumCode), type)
        }
}
