package album.data.mapper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import interactionentity.AlbumInteractionEntity

/**
 * Turns a page of album interactions into the row that caches it and back. The interactions are
 * stored as JSON written by the given Gson.
 */
class AlbumInteractionMapper(private val gson: Gson) {

    fun toEntity(albumId: String, interactions: List<Interaction>, page: Int): AlbumInteractionEntity =
        AlbumInteractionEntity(albumId, page, gson.toJson(interactions))

    /**
     * A cached page knows no page count, so the page read is reported as the last one.
     */
    fun toInteraction(page: Int, interactions: String): AlbumInteraction =
        AlbumInteraction(
            page,
            page,
            gson.fromJson<MutableList<Interaction>>(interactions, object : TypeToken<MutableList<Interaction>>() {}.type)
                ?: mutableListOf()
        )
}
