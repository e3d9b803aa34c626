/*
 * Loads an album's interactions and the hidden comment, guest and media id lists concurrently on
 * the IO dispatcher. It then flags hidden items, users and media in place, and converts the result
 * to the caller's requested type. Hiding runs first, so the converted object carries the flags.
 */
package album.interactions

import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import rj.AlbumRepository
import kotlin.reflect.KClass

class AlbumInteractionsUseCaseImpl(
    private val repository: AlbumRepository
) : AlbumPageLoader, Converter {

    override suspend fun <T : Any> loadPage(
        id: Int,
        type: KClass<T>
    ): T {
        return withContext(Dispatchers.IO) {
            val interactionsRequest = async { repository.getAlbumInteraction(id) }
            val hiddenCommentIdsRequest = async { repository.getHiddenCommentIds() }
            // Guest ids become Int to fit hideInteractions' List<Int> parameter; a null list stays
            // null.
            val hiddenGuestIdsRequest = async { repository.getHiddenGuestIds()?.map { it.toInt() } }
            val hiddenMediaIdsRequest = async { repository.getHiddenContentIds() }
            val albumInteraction = interactionsRequest.await()
            val hiddenCommentIds = hiddenCommentIdsRequest.await()
            val hiddenGuestIds = hiddenGuestIdsRequest.await()
            val hiddenMediaIds = hiddenMediaIdsRequest.await()

            hideInteractions(
                albumInteraction = albumInteraction,
                hiddenCommentIds = hiddenCommentIds,
                hiddenGuestIds = hiddenGuestIds,
                hiddenMediaIds = hiddenMediaIds
            )

            // Awaiting the completed Deferred again returns the same instance that
            // hideInteractions mutated.
            convert(interactionsRequest.await(), type)
        }
    }

    // Marks each interaction as hidden when its guest, media or comment is in the hidden lists.
    private suspend fun hideInteractions(
        albumInteraction: AlbumInteraction,
        hiddenCommentIds: List<String>?,
        hiddenGuestIds: List<Int>?,
        hiddenMediaIds: List<String>?
    ) = withContext(Dispatchers.Default) {
        albumInteraction.interactions.forEach { interaction ->
            val hiddenByUser =
                hiddenGuestIds?.contains(interaction.user?.id) ?: false

            val hiddenByAlbum =
                hiddenMediaIds?.contains(interaction.media.id) ?: false

            // Comment ids are compared as strings, and a null list counts as empty. For example, a
            // hidden media with a visible guest gives item true, media true and user false.
            interaction.item.isHidden =
                hiddenByUser
                    .or(hiddenByAlbum)
                    .or(interaction.item.id.toString() in hiddenCommentIds.orEmpty())

            // The user flag reflects only the guest match, never the media or comment match.
            interaction.user?.isHidden = hiddenByUser
            interaction.media.isHidden = hiddenByAlbum
        }
    }
}
