/*
 * Loads the user's albums from the repository on the IO dispatcher, then converts them into the
 * requested type.
 */
package album.usecases.useralbums

import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

public class GetUsersAlbumsUseCaseImpl(

    private val repository: AlbumRepository
) : GetUsersAlbumsUseCase, Converter {

    override suspend operator fun <T : Any> invoke(type: KClass<T>): T {
        return withContext(Dispatchers.IO) {
            // Because the conversion also runs inside the IO block, it stays off the caller's
            // thread as well.
            repository.getUsersAlbums().convert(type)
        }
    }
}
