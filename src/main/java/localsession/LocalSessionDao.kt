package localsession

import interactionentity.AlbumInteractionEntity

/** The cached pages of album interactions (table album_interaction). */
interface LocalSessionDao {
    /** The cached page, or null when that page of that album was never stored. */
    suspend fun getAlbumInteraction(albumCode: String, page: Int): AlbumInteractionEntity?

    /** Stores the page, replacing the one with the same album code and page number. */
    suspend fun insertAlbumInteraction(interaction: AlbumInteractionEntity)
}
