/*
 * Fetches the album response from the repository on the IO dispatcher and branches on its kind. An
 * AlbumData yields its album directly, while a ChangeAlbumName first asks the download repository
 * to rename the folder from the old dated name to the new one and then yields its album. Whichever
 * album results is converted to the requested type.
 */
package album.settings

import album.repository.AlbumRepository
import app.download.DownloadRepository
import com.lorlera.android.core.domain.album.domain.entities.AlbumData
import com.lorlera.android.core.domain.album.domain.entities.ChangeAlbumName
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class GetCurrentAlbumUseCaseImpl(
    private val repository: AlbumRepository,
    private val downloadAlbumManager: DownloadRepository
) : GetCurrentAlbumUseCase, Converter {

    override suspend fun <T : Any> invoke(type: KClass<T>) = withContext(Dispatchers.IO) {
        (when (val response = repository.getAlbumResponse()) {
            is AlbumData -> {
                response.album
            }
            is ChangeAlbumName -> {
                // The album was renamed: move its downloaded media to the new folder name
                downloadAlbumManager.renameFolder(response.oldNameWithDate, response.newNameWithDate)
                // The rename runs before conversion, so if renameFolder throws, invoke fails and
                // returns no album.
                response.album
            }
        }).convert(type)
    }
}
