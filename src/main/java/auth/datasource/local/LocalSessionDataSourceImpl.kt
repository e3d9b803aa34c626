/*
 * Keeps the app's local session and album state: reads and writes go to a SessionDao, album rows
 * go through an AlbumLocalDataSource, and a CacheValidator decides whether the stored access token
 * is still fresh. insertSession stamps a save time on each session it writes, and getAuthAc later
 * passes that time to the validator together with the stored expire time. The album methods change
 * the album table and the session's album code together, so the two stay in step.
 */
package auth.datasource.local

import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionIdEntity
import album.dao.AlbumLocalDataSource
import app.cache.CacheValidator
import app.dao.album.SessionDao
import java.util.Calendar

class LocalSessionDataSourceImpl(
    val sessionDao: SessionDao,
    val albumDao: AlbumLocalDataSource,
    val authTokenManager: CacheValidator
) : LocalSessionDataSource {

    override suspend fun getAlbumCode(): String? {
        return sessionDao.getAlbumCode()
    }

    suspend fun deleteSessionsByPhoneId(phoneId: String) {
        sessionDao.deleteSessionByIdPhone(phoneId)
    }

    /**
     * Returns the stored token only when the validator accepts the stored expire time and saved
     * date; otherwise it returns null even if a token is stored.
     */
    override suspend fun getAuthAc(): String? {
        val acExpireTime = sessionDao.getAcExpireTime()
        val acSavedDate = sessionDao.getAcSavedDate()
        if (authTokenManager.isCacheValid(acExpireTime, acSavedDate)) {
            return sessionDao.getAc()
        }

        return null
    }

    override suspend fun saveAcExpireTime(acExpireTime: Long) {
        sessionDao.updateAcExpireTime(acExpireTime)
    }

    override suspend fun saveAuthAc(ac: String) {
        sessionDao.updateAc(ac)
    }

    override suspend fun saveSessionId(phoneId: String, countryCode: String) {
        sessionDao.saveSessionId(LocalSessionIdEntity(phoneId, countryCode))
    }

    override suspend fun getUserName(): String? {
        return sessionDao.getUserName()
    }

    override suspend fun getPhoneIdByCountry(countryCode: String): String? {
        return sessionDao.getPhoneIdByCountryCode(countryCode)
    }

    override suspend fun getSession(): LocalSessionEntity? {
        return sessionDao.getSession()
    }


    override suspend fun saveUserName(userName: String) {
        sessionDao.updateUserName(userName)
    }

    override suspend fun deleteAlbumFromSession(albumCode: String) {
        // The album row is removed only if it is found. The session's album code is cleared only
        // when it equals the deleted code, so deleting some other album leaves the session's album
        // code in place.
        if (albumDao.findAlbumByCode(albumCode) != null) {
            albumDao.deleteAlbum(albumCode)

        }
        val sessionAlbumCode = sessionDao.getAlbumCode()
        if (sessionAlbumCode == albumCode) {
            sessionDao.clearAlbumCode()
        }
    }

    override suspend fun getAvatarUrl(): String? {
        return sessionDao.getUrlSmall()
    }

    override suspend fun saveAvatarUrl(avatarUrl: String?) {
        sessionDao.updateAvatarUrl(avatarUrl)
    }

    override suspend fun replaceSessionId(phoneId: String, countryCode: String) {
        // Moves the session row to the new phone id first, then stores a new id entity pairing
        // that id with the country code.
        sessionDao.updateIdPhone(phoneId)
        sessionDao.saveSessionId(LocalSessionIdEntity(phoneId, countryCode))

    }

    override suspend fun getUserId(): String {
        // Falls back to an empty string when no id is stored, so callers never get null.
        return sessionDao.getId() ?: ""
    }

    override suspend fun getLastPhoneId(): String? {
        return sessionDao.getIdPhone()
    }

    override suspend fun clearAlbums() {
        albumDao.clearAlbums()

    }

    override suspend fun insertOrUpdateAlbumCode(albumCode: String) {
        val storedAlbumCode = albumDao.getAlbumCode()
        // With no stored album code, nothing is deleted and the session just takes the new code.
        // Example: stored album "A", session code "A", new code "B": album "A" is deleted and the
        // session code becomes "B".
        if (storedAlbumCode == null) {
            sessionDao.updateAlbumCode(albumCode)
        } else {
            // The stored album is deleted only when the session's album code differs from the new
            // one.
            val sessionAlbumCode = getAlbumCode()
            if (sessionAlbumCode != albumCode) {
                albumDao.deleteAlbum(storedAlbumCode)
            }
            sessionDao.updateAlbumCode(albumCode)
        }

    }

    override suspend fun insertSession(session: LocalSessionEntity) {
        // Stamps the current time in milliseconds; this is the saved date that getAuthAc reads
        // back.
        session.acSavedDate = Calendar.getInstance().timeInMillis
        // Drop the previously stored session when it belongs to a different phone id
        val idPhone = sessionDao.getIdPhone()?.let { if (session.idPhone == it) null else it }
        idPhone?.let {
            // This deletes the session rows stored under the previous id; nothing is
            // deleted when the id is unchanged or none was stored.
            deleteSessionsByPhoneId(it)
        }

        sessionDao.saveSession(session)

    }

    override suspend fun clearSessionIds() {
        sessionDao.deleteAllSessionIds()
    }

    override suspend fun deleteSession(session: LocalSessionEntity) {
        sessionDao.deleteSession(session)

    }
}
