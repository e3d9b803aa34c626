/*
 * Loads one page of an album's guest items, plus the hidden comment, guest and content id lists,
 * all at once on the IO dispatcher. It then marks each item as hidden or visible by checking its
 * id against those lists. Finally it converts the marked result to the type the caller asks for.
 * The marking changes the fetched Guest in place, so conversion must happen after setVisibility.
 */
package album.photos

import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

class GetGuestItemsUseCaseImpl(
    private val repository: AlbumRepository,
) : GetGuestItemsUseCase, Converter {
    override suspend fun <T : Any> fetch(albumId: String, page: Int, kClass: KClass<T>): T {
        return withContext(Dispatchers.IO) {
            // The four repository calls start together as children of the withContext scope. If
            // any of them fails, the others are cancelled and the exception comes out of fetch.
            val guestItemsDeferred = async { repository.getGuest(albumId, page) }
            val hiddenCommentIdsDeferred = async { repository.getHiddenCommentIds() }
            val hiddenGuestIdsDeferred = async { repository.getHiddenGuestIds() }
            val hiddenContentIdsDeferred = async { repository.getHiddenContentIds() }

            val guestItems = guestItemsDeferred.await()
            val hiddenCommentIds = hiddenCommentIdsDeferred.await()
            val hiddenGuestIds = hiddenGuestIdsDeferred.await()
            val hiddenContentIds = hiddenContentIdsDeferred.await()

            setVisibility(guestItems, hiddenCommentIds, hiddenGuestIds, hiddenContentIds)

            // Awaiting the finished Deferred again returns the same Guest object that
            // setVisibility already marked.
            convert(guestItemsDeferred.await(), kClass)
        }
    }

    // Marks media, their users, comments and likes as hidden when their ids are in the hidden lists
    private suspend fun setVisibility(
        guestItems: Guest,
        hiddenCommentIds: List<String>?,
        hiddenGuestIds: List<String>?,
        hiddenContentIds: List<String>?
    ) {
        withContext(Dispatchers.Default) {
            // If a hidden list is null, the matching flag is set to false, so the item shows as
            // visible.
            guestItems.media?.mediaList?.forEach { media ->
                media.isHidden = hiddenContentIds?.contains(media.id) ?: false
                // User ids are turned into strings before they are looked up in the hidden guest
                // list.
                media.user?.let { it.isHidden = hiddenGuestIds?.contains(it.id.toString()) ?: false }
                media.lastComments.forEach {
                    it.comment.isHidden = hiddenCommentIds?.contains(it.comment.id) ?: false
                    it.user?.isHidden = hiddenGuestIds?.contains(it.user?.id.toString()) ?: false
                }
                media.lastLikesFrom.forEach { like ->
                    like.isHidden = hiddenGuestIds?.contains(like.id) ?: false
                }
            }
        }
    }

}
