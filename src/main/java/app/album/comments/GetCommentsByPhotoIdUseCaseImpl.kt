/*
 * Fetches a photo's comments, hidden comment ids and hidden guest ids in parallel on the IO
 * dispatcher. It then sets each comment's and user's isHidden flag and converts every item to the
 * requested type.
 */
package app.album.comments

import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

class GetCommentsByPhotoIdUseCaseImpl(
    private val repository: AlbumRepository
) : GetCommentsByPhotoIdUseCase, Converter {

    /**
     * Detect hidden comments and hidden participants.
     */
    override suspend fun <T : Any> invoke(photoId: String, type: KClass<T>): List<T> {
        return withContext(Dispatchers.IO) {
            val comments = async { repository.getComments(photoId) }
            val hiddenCommentIds = async { repository.getHiddenCommentIds() }
            // Guest ids are turned into Ints with toInt to match user ids; a null list stays null.
            val hiddenGuestIds = async { repository.getHiddenGuestIds()?.map { it.toInt() } }

            val commentsData = comments.await()
            val hiddenComments = hiddenCommentIds.await()
            val hiddenGuests = hiddenGuestIds.await()

            // Flags are set in place on the loaded items, so this must run before the conversion
            // below reads them.
            hideComments(commentsData, hiddenComments, hiddenGuests)

            commentsData.map { convert(it, type) }
        }
    }

    private suspend fun hideComments(comments: List<CommentItem>, hiddenCommentIds: List<String>?, hiddenGuestIds: List<Int>?) {
        withContext(Dispatchers.Default) {
            comments.forEach { commentItem ->
                commentItem.comment.apply { isHidden = hiddenCommentIds?.contains(id) ?: false }
                commentItem.user?.apply { isHidden = hiddenGuestIds?.contains(id) ?: false }
            }
        }
    }
}
