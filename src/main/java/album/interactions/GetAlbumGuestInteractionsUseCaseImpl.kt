/*
 * Fetches one page of a guest's album interactions along with the hidden comment, guest and
 * content id lists, running the four repository calls concurrently on the IO dispatcher. The
 * response is then flagged in place for hidden items, users and media, and passed to convert with
 * the caller's requested type.
 */
package album.interactions

import com.lorlera.android.core.domain.album.domain.entities.AlbumGuestInteraction
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import repository.AlbumRepository
import kotlin.reflect.KClass

class GetAlbumGuestInteractionsUseCaseImpl(
    private val repository: AlbumRepository
) : GetAlbumGuestInteractionsUseCase, Converter {

    override suspend operator fun <T : Any> invoke(
        guestId: String,
        page: Int,
        type: KClass<T>,
    ): T = withContext(Dispatchers.IO) {
        // All four async calls start before any await, so the repository requests overlap; a
        // failure in any child fails the whole withContext block.
        val responseDeferred =
            async { repository.fetchAlbumInteraction(guestId = guestId, page = page) }
        val hiddenCommentIdsDeferred = async { repository.getHiddenCommentIds() }
        // Guest ids are mapped to Int so they can match interaction.user?.id; a null list stays
        // null.
        val hiddenGuestIdsDeferred = async { repository.getHiddenGuestIds()?.map { it.toInt() } }
        val hiddenMediaIdsDeferred = async { repository.getHiddenContentIds() }

        hideInteractions(
            responseDeferred.await(),
            hiddenCommentIdsDeferred.await(),
            hiddenGuestIdsDeferred.await(),
            hiddenMediaIdsDeferred.await()
        )
        // Awaiting again returns the already completed response, which now carries the hidden
        // flags set above.
        return@withContext convert(responseDeferred.await(), type)
    }

    // Marks items, users and media as hidden according to the hidden id lists.
    private suspend fun hideInteractions(
        albumInteraction: AlbumGuestInteraction,
        hiddenCommentIds: List<String>?,
        hiddenGuestIds: List<Int>?,
        hiddenMediaIds: List<String>?
    ) = withContext(Dispatchers.Default) {
        albumInteraction.activities.interactions?.forEach { interaction ->
            val isGuestHidden =
                hiddenGuestIds?.contains(interaction.user?.id) ?: false
            val isMediaHidden = hiddenMediaIds?.contains(interaction.media.id) ?: false
            val isCommentHidden =
                hiddenCommentIds?.contains(interaction.item.id.toString()) ?: false
            // Each null id list counts as no match; an item is hidden if any list matches, so a
            // hidden guest hides the item while media.isHidden stays false.
            interaction.item.isHidden = isGuestHidden || isMediaHidden || isCommentHidden
            interaction.user?.isHidden = isGuestHidden
            interaction.media.isHidden = isMediaHidden
        }
    }
}
