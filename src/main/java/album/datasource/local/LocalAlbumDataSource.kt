/*
 * Declares the local storage calls for the session's album: one observable stream of the stored
 * album row, suspend reads of single album fields and hidden-id lists, and suspend enable/disable
 * switches for album flags. Most reads return nullable values, so callers must handle the case
 * with no stored album or field.
 */
package album.datasource.local

import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import kotlinx.coroutines.flow.Flow

/**
 * The stored album of the session and the ids the user hid in it. Implemented by
 * LocalAlbumDataSourceImpl over the album table and the hidden-item table.
 */
interface LocalAlbumDataSource {
    /**
     * Can emit null, so collectors must handle an absent album as well as updates.
     */
    fun getAlbumFlow(): Flow<LocalAlbumEntity?>
    suspend fun canShareMedia(): Boolean
    suspend fun getCurrentAlbumName(): String?
    suspend fun getCachedAlbumCode(): String?
    suspend fun getCurrentAlbumDate(): String?
    suspend fun getAlbumHiddenGuestIds(): List<String>?
    suspend fun getAlbumHiddenContentIds(): List<String>?
    suspend fun getAlbumHiddenCommentIds(): List<String>?
    suspend fun getAlbumCode(): String?
    suspend fun isAlbumOwner(): Boolean
    suspend fun getAlbumWebsite(): String?
    suspend fun insertAlbum(album: LocalAlbumEntity)
    suspend fun canDownloadMedia(): Boolean
    suspend fun getWeddingDate(): String?
    suspend fun getAlbumByCode(albumCode: String): LocalAlbumEntity?
    suspend fun enableWebsite()
    /**
     * The flag switches come in enable/disable pairs and take no album argument. Which album they
     * change is fixed by the implementation, not by the caller.
     */
    suspend fun disableWebsite()
    suspend fun enableShareContent()
    suspend fun disableShareContent()
    suspend fun enableDownloads()
    suspend fun disableDownloads()
    suspend fun enableShareAlbum()
    suspend fun disableShareAlbum()
    suspend fun markAlbumInvalid()
    suspend fun markAlbumValid()
}
