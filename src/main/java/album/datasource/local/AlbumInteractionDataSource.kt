/*
 * Declares a suspend read and a suspend insert of album interaction entities, keyed by album code
 * and page.
 */
package album.datasource.local

import interactionentity.AlbumInteractionEntity

internal interface AlbumInteractionDataSource {

    suspend fun getAlbumInteraction(albumCode: String, page: Int): AlbumInteractionEntity?

    suspend fun insertAlbumInteraction(interaction: AlbumInteractionEntity)
}
