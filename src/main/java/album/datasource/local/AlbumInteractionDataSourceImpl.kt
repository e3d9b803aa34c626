/*
 * Implements AlbumInteractionDataSource by passing each call unchanged to the SessionDao given at
 * construction, with no caching, mapping or error handling.
 */
package album.datasource.local

import interactiondao.SessionDao
import interactionentity.AlbumInteractionEntity

internal class AlbumInteractionDataSourceImpl(
    private val albumInteractionDao: SessionDao
) : AlbumInteractionDataSource {

    override suspend fun getAlbumInteraction(albumCode: String, page: Int): AlbumInteractionEntity? {
        // A null from the DAO goes straight back to the caller.
        return albumInteractionDao.getAlbumInteraction(albumCode, page)
    }

    override suspend fun insertAlbumInteraction(interaction: AlbumInteractionEntity) {
        albumInteractionDao.insertAlbumInteraction(interaction)
    }
}
