package album.dao

import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import kotlinx.coroutines.flow.Flow

interface AlbumLocalDataSource {
    fun insertAlbum(album: LocalAlbumEntity)
    /**
     * Nullable result, so callers must handle a code with no stored album.
     */
    fun findAlbumByCode(albumCode: String): LocalAlbumEntity?
    fun deleteAlbum(albumCode: String)
    fun clearAlbums()
    /**
     * Emitted items are nullable, so subscribers must handle a null entity.
     */
    fun observeAlbums(): Flow<LocalAlbumEntity?>
    fun setDeletionStatus(status: Int)
    fun setUploadStatus(status: Int)
    fun setDownloadStatus(status: Int)
    fun setPublishStatus(status: Int)
    fun setVisibility(status: Int)
    /**
     * Current and previous codes are both nullable and must be null-checked.
     */
    fun getDownloadPhotos(): String?
    suspend fun getPreviousAlbumCode(): String?

    fun getSessionId(): String?

    fun getSyncToken(): String?

    suspend fun getLastSyncTime(): String?

    suspend fun getAlbumTitle(): String?

    suspend fun getEventDate(): String?

    suspend fun getLanguage(): String?

    suspend fun getCountryCode(): String?

    suspend fun getRegion(): String?

    suspend fun hasPendingSync(): Boolean?
}
