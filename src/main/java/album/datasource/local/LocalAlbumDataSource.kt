package album.datasource.local

import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import kotlinx.coroutines.flow.Flow

/**
 * The stored album of the session and the ids the user hid in it. Implemented by
 * LocalAlbumDataSourceImpl over the album table and the hidden-item table.
 */
interface LocalAlbumDataSource {
    fun getAlbumFlow(): Flow<LocalAlbumEntity?>
    suspend fun isAlbumFlagSet(): Boolean
    suspend fun getCurrentAlbumName(): String?
    suspend fun getCachedAlbumCode(): String?
    suspend fun getPendingAlbumCode(): String?
    suspend fun getAlbumHiddenGuestIds(): List<String>?
    suspend fun getAlbumHiddenContentIds(): List<String>?
    suspend fun getAlbumHiddenCommentIds(): List<String>?
    suspend fun getAlbumCode(): String?
    suspend fun isAlbumOwner(): Boolean
    suspend fun getAlbumWebsite(): String?
    suspend fun insertAlbum(album: LocalAlbumEntity)
    suspend fun isAlbumSettingsFlagSet(): Boolean
    suspend fun getSessionAlbumCode(): String?
    suspend fun getAlbumByCode(albumCode: String): LocalAlbumEntity?
    suspend fun setSharedSettingsChecked()
    suspend fun setSharedSettingsUnchecked()
    suspend fun setInterimSettingsChecked()
    suspend fun setInterimSettingsUnchecked()
    suspend fun setAltSettingsChecked()
    suspend fun setAltSettingsUnchecked()
    suspend fun setSettingsChecked()
    suspend fun setSettingsUnchecked()
    suspend fun markAlbumInvalid()
    suspend fun markAlbumValid()
}
