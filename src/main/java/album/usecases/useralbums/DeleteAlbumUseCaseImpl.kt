/*
 * Deletes an album by handing its code to the repository on the IO dispatcher and returning the
 * repository's Boolean unchanged.
 */
package album.usecases.useralbums

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

public class DeleteAlbumUseCaseImpl(

    private val repository: AlbumRepository
) : DeleteAlbumUseCase, Converter {

    override suspend operator fun invoke(albumCode: String): Boolean {
        // Switching to IO keeps the repository work off the caller's thread.
        return withContext(Dispatchers.IO) {
            repository.deleteAlbum(albumCode = albumCode)
        }
    }
}
