/*
 * Local store for album records: insert, look up or delete by album code, clear all, and observe
 * as a Flow. Setters take Int status values, while getSharePhotos and getDownloadPhotos return
 * String?. Most getters suspend, but getWeddingDateBlocking, getSharePhotos and getDownloadPhotos
 * do not.
 */
package album.dao

import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import kotlinx.coroutines.flow.Flow

interface AlbumLocalDataSource {
    fun insertAlbum(album: LocalAlbumEntity)
    fun findAlbumByCode(albumCode: String): LocalAlbumEntity?
    fun deleteAlbum(albumCode: String)
    fun clearAlbums()
    /**
     * Emits a nullable entity, so collectors must handle the case where no album is stored.
     */
    fun observeAlbums(): Flow<LocalAlbumEntity?>
    fun setShareAlbum(status: Int)
    fun setSharePhotos(status: Int)
    fun setValid(status: Int)
    fun setDownloadPhotos(status: Int)
    fun setWebsiteEnabled(status: Int)
    /**
     * Both results are nullable and must be null-checked.
     */
    fun getDownloadPhotos(): String?
    suspend fun getTitle(): String?

    fun getWeddingDateBlocking(): String?

    fun getSharePhotos(): String?

    suspend fun getWeddingDate(): String?

    suspend fun getAlbumCode(): String?

    suspend fun getPartnerName(): String?

    suspend fun getWebsiteOwnerUrl(): String?

    suspend fun getName(): String?

    suspend fun getWebsiteGuestsUrl(): String?

    suspend fun isOwner(): Boolean?
}
