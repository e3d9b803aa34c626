/*
 * Loads album media and three hidden-id lists from the repository concurrently on the IO
 * dispatcher. It then flags matching media, users, comments and likes as hidden, in place, and
 * returns the same media object. setVisibility does this marking on the Default dispatcher and
 * must run only after all four results have been awaited.
 */
package album.photos

import com.lorlera.android.core.domain.album.domain.entities.AlbumMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import repository.AlbumRepository

class GetAlbumItemsUseCaseImpl(
    private val repository: AlbumRepository
) : GetAlbumItemsUseCase {

    override suspend operator fun invoke(): AlbumMedia = withContext(Dispatchers.IO) {
        // All four requests start before any await, so they run in parallel. If one fails,
        // withContext cancels the others and rethrows.
        val albumItemsDeferred = async { repository.fetchAlbumItems() }
        val hiddenCommentIdsDeferred = async { repository.getHiddenCommentIds() }
        val hiddenGuestIdsDeferred = async { repository.getHiddenGuestIds() }
        val hiddenContentIdsDeferred = async { repository.getHiddenContentIds() }

        val albumItems = albumItemsDeferred.await()
        val hiddenCommentIds = hiddenCommentIdsDeferred.await()
        val hiddenGuestIds = hiddenGuestIdsDeferred.await()
        val hiddenContentIds = hiddenContentIdsDeferred.await()

        // Mutates albumItems in place, and its return value is ignored.
        setVisibility(
            albumItems,
            hiddenCommentIds,
            hiddenGuestIds,
            hiddenContentIds
        )

        albumItems
    }

    // Marks media, their users, comments and likes as hidden when their ids are in the given lists.
    private suspend fun setVisibility(
        albumMedia: AlbumMedia,
        hiddenCommentIds: List<String>?,
        hiddenGuestIds: List<String>?,
        hiddenContentIds: List<String>?
    ) = withContext(Dispatchers.Default) {
        // Every flag is overwritten, not only set. A null list or a missing id gives false. For
        // example, hiddenContentIds = ["a"] marks item "a" hidden and item "b" visible.
        albumMedia.mediaList.forEach { item ->
            item.isHidden = hiddenContentIds?.contains(item.id) ?: false
            // User ids pass through toString before lookup, so the hidden guest list is matched as
            // strings.
            item.user?.apply {
                isHidden = hiddenGuestIds?.contains(id.toString()) ?: false
            }
            item.lastComments.forEach { albumComment ->
                albumComment.comment.apply { isHidden = hiddenCommentIds?.contains(this.id) ?: false }
                albumComment.user?.apply {
                    // Reads the id again through albumComment.user. A null id becomes the string
                    // "null" through toString.
                    isHidden = hiddenGuestIds?.contains(albumComment.user?.id.toString()) ?: false
                }
            }

            // Liker ids are matched directly, without a toString conversion.
            item.lastLikesFrom.forEach { guest ->
                guest.isHidden = hiddenGuestIds?.contains(guest.id) ?: false
            }
        }
    }
}
