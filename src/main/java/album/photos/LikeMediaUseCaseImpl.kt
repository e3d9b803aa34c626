/*
 * Implements liking by passing the call to the repository's likeMedia on the IO dispatcher, so the
 * caller's thread is never blocked by the repository call.
 */
package album.photos

import com.lorlera.android.core.domain.album.domain.entities.Like
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class LikeMediaUseCaseImpl(
    private val repository: AlbumRepository
) : LikeMediaUseCase {
    override  suspend fun invoke(mediaId: String): Like {
        return withContext(Dispatchers.IO) {
            repository.likeMedia(mediaId)
        }
    }
}
