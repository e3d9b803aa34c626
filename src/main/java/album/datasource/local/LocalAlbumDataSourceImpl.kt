/*
 * Serves album identity, settings and flags from local storage by combining albumDao queries with
 * the injected title builder and session callback. Nullable stored flags become Booleans, with
 * null read as false. Each enable or disable method writes a single AlbumSettingsStatus or
 * AlbumStatus value through albumDao. insertAlbum is the method whose steps depend on each other:
 * it drops a different cached album, then records the new code in the session, then stores the
 * album.
 */
package album.datasource.local

import album.dao.AlbumLocalDataSource
import app.album.hidden.HiddenItemDao
import com.lorlera.android.core.domain.album.domain.entities.AlbumSettingsStatus
import com.lorlera.android.core.domain.album.domain.entities.AlbumStatus
import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import com.bravatec.android.lib.base.extensions.toBoolean
import kotlinx.coroutines.flow.Flow

/**
 * Album state is read and written through albumDao; hidden ids come from ugcDao, keyed by the
 * value of albumDao.getAlbumCode().
 */
internal class LocalAlbumDataSourceImpl(
    private val albumDao: AlbumLocalDataSource,
    private val ugcDao: HiddenItemDao,
    private val getAlbumTitle: (String?, String?, String?) -> String,
    private val insertOrUpdateAlbumCodeInSession: suspend (albumCode: String) -> Unit
) : LocalAlbumDataSource {

    /**
     * Returns the DAO's flow as it is, so collectors see its emissions, including null, with no
     * mapping.
     */
    override fun getAlbumFlow(): Flow<LocalAlbumEntity?> {
        return albumDao.observeAlbums()
    }

    /**
     * A null value gives false without being converted.
     */
    override suspend fun canShareMedia(): Boolean {
        return albumDao.getSharePhotos()?.toBoolean ?: false
    }

    override suspend fun getCurrentAlbumName(): String? {
        // Three separate DAO reads go to getAlbumTitle in the order title, name, partner name, and
        // that function chooses the text. Because its result type is a non-null String, this
        // method never returns null.
        return getAlbumTitle(
            albumDao.getTitle(),
            albumDao.getName(),
            albumDao.getPartnerName()
        )
    }

    /**
     * Runs the same query as getAlbumCode() below, and both read the stored code without touching
     * the session.
     */
    override suspend fun getCachedAlbumCode(): String? {
        return albumDao.getAlbumCode()
    }

    /**
     * Reads albumDao.getWeddingDate(), a different DAO query from the getWeddingDateBlocking()
     * used by getWeddingDate() further down.
     */
    override suspend fun getCurrentAlbumDate(): String? {
        return albumDao.getWeddingDate()
    }

    /**
     * Returns null without querying ugcDao when albumDao.getAlbumCode() yields null; the two
     * methods below behave the same.
     */
    override suspend fun getAlbumHiddenGuestIds(): List<String>? {
        return albumDao.getAlbumCode()?.let { ugcDao.getHiddenGuestIds(it) }
    }

    override suspend fun getAlbumHiddenContentIds(): List<String>? {
        return albumDao.getAlbumCode()?.let { ugcDao.getHiddenMediaIds(it) }
    }

    override suspend fun getAlbumHiddenCommentIds(): List<String>? {
        return albumDao.getAlbumCode()?.let { ugcDao.getHiddenCommentIds(it) }
    }

    override suspend fun getAlbumCode(): String? {
        return albumDao.getAlbumCode()
    }

    /**
     * A null from isOwner() counts as false.
     */
    override suspend fun isAlbumOwner(): Boolean {
        return albumDao.isOwner() ?: false
    }

    override suspend fun getAlbumWebsite(): String? {
        // Only a true from isOwner() picks getWebsiteOwnerUrl(); false and null both pick
        // getWebsiteGuestsUrl().
        return if (albumDao.isOwner() == true) {
            albumDao.getWebsiteOwnerUrl()
        } else {
            albumDao.getWebsiteGuestsUrl()
        }
    }

    override suspend fun insertAlbum(album: LocalAlbumEntity) {
        // For example, if code "A" is cached and album "B" is inserted, album "A" is deleted
        // first. Inserting "A" again, or inserting with nothing cached, deletes nothing.
        val albumCache = getAlbumCode()
        if (albumCache != null && albumCache != album.albumCode) {
            deleteAlbum(albumCache)
        }
        // The session receives the new code before the album row is written, so if
        // albumDao.insertAlbum fails, the session already holds that code.
        insertOrUpdateAlbumCodeInSession(album.albumCode)
        albumDao.insertAlbum(album)
    }

    override suspend fun canDownloadMedia(): Boolean {
        // Follows the same rule as canShareMedia: a null download setting reads as false.
        return albumDao.getDownloadPhotos()?.toBoolean ?: false
    }

    override suspend fun getWeddingDate(): String? {
        return albumDao.getWeddingDateBlocking()
    }

    override suspend fun getAlbumByCode(albumCode: String): LocalAlbumEntity? {
        return albumDao.findAlbumByCode(albumCode)
    }

    override suspend fun enableWebsite() {
        // Each toggle below writes CHECKED.value or UNCHECKED.value to one setting through its own
        // DAO setter and leaves the other settings as they are.
        albumDao.setWebsiteEnabled(AlbumSettingsStatus.CHECKED.value)
    }

    override suspend fun disableWebsite() {
        albumDao.setWebsiteEnabled(AlbumSettingsStatus.UNCHECKED.value)
    }

    override suspend fun enableShareContent() {
        albumDao.setSharePhotos(AlbumSettingsStatus.CHECKED.value)
    }

    override suspend fun disableShareContent() {
        albumDao.setSharePhotos(AlbumSettingsStatus.UNCHECKED.value)
    }

    override suspend fun enableDownloads() {
        albumDao.setDownloadPhotos(AlbumSettingsStatus.CHECKED.value)
    }

    override suspend fun disableDownloads() {
        albumDao.setDownloadPhotos(AlbumSettingsStatus.UNCHECKED.value)
    }

    override suspend fun enableShareAlbum() {
        albumDao.setShareAlbum(AlbumSettingsStatus.CHECKED.value)
    }

    override suspend fun disableShareAlbum() {
        albumDao.setShareAlbum(AlbumSettingsStatus.UNCHECKED.value)
    }

    override suspend fun markAlbumInvalid() {
        // Validity uses AlbumStatus values rather than AlbumSettingsStatus.
        albumDao.setValid(AlbumStatus.INVALID.value)
    }

    override suspend fun markAlbumValid() {
        albumDao.setValid(AlbumStatus.VALID.value)
    }

    /**
     * This method is not part of LocalAlbumDataSource. insertAlbum calls it to remove the replaced
     * album by its code.
     */
    suspend fun deleteAlbum(albumCode: String) {
        albumDao.deleteAlbum(albumCode)
    }
}
