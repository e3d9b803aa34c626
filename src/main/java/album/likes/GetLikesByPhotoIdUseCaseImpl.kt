/*
 * Loads a photo's likes and the hidden guest ids from the repository at the same time on the IO
 * dispatcher. It then flags each like's user as hidden or visible, and converts every like to the
 * requested type.
 */
package album.likes

import album.repository.AlbumRepository
import com.lorlera.android.core.domain.album.domain.entities.LikeItemEntity
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

class GetLikesByPhotoIdUseCaseImpl(
    private val repository: AlbumRepository
) : GetLikesByPhotoIdUseCase, Converter {
    override suspend operator fun <T : Any> invoke(photoId: String, type: KClass<T>): List<T> =
        withContext(Dispatchers.IO) {
            val likes = async { repository.getLikes(photoId) }
            val hiddenGuestsIds = async {
                // Awaiting here suspends until the ids arrive while the likes fetch keeps running.
                // A null result leaves every user visible.
                repository.getHiddenGuestIds()?.map { it.toInt() }
            }.await()
            hideLikes(likes.await(), hiddenGuestsIds)
            // Converts the same entities that hideLikes just changed, so the isHidden flags carry
            // into the output.
            return@withContext likes.await().map { convert(it, type) }
        }

    // Marks the users whose ids are in hiddenGuestIds as hidden, all others as visible
    private suspend fun hideLikes(likes: List<LikeItemEntity>, hiddenGuestIds: List<Int>?) =
        withContext(Dispatchers.Default) {
            likes.forEach { likedEntity ->
                likedEntity.user?.isHidden = hiddenGuestIds?.contains(likedEntity.user?.id) ?: false
            }
        }
}
