package album.usecase

import app.album.repository.AlbumRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zu.d_2

internal class GetAlbumByCodeUseCaseImpl(
    private val repository: AlbumRepository
) : GetAlbumByCodeUseCase, Converter {

    override suspend operator fun <T> invoke(albumCode: String, type: d_2<T>): T? =
        withContext(Dispatchers.IO) {
            convert(repository.getAlbumByCode(albumCode), type)
        }
}
