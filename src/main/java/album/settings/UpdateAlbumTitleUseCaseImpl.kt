/*
 * Renames an album through the repository, then renames the matching download folder; both steps
 * run on the IO dispatcher, in that order because the folder names come from the repository's
 * response.
 */
package album.settings

import app.download.DownloadRepository
import com.lorlera.android.core.domain.album.domain.entities.ChangeAlbumName
import repository.AlbumRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateAlbumTitleUseCaseImpl(
    private val repository: AlbumRepository,
    private val downloadAlbumManager: DownloadRepository
) : SetAlbumTitleUseCase {
    override suspend fun setAlbumTitle(title: String): Unit = withContext(Dispatchers.IO) {
        // Only a ChangeAlbumName response triggers the folder rename; any other result leaves the
        // download folder as it was.
        when(val response = repository.changeAlbumName(title)) {
            is ChangeAlbumName -> {
               val oldNameWithDate = response.oldNameWithDate
               val newNameWithDate = response.newNameWithDate
                downloadAlbumManager.renameFolder(
                    oldName = oldNameWithDate,
                    newName = newNameWithDate
                )
            }
            else -> {}
        }
    }
}
