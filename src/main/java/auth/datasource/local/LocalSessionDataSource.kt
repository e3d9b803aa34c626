/*
 * Every member is a suspend function, so callers need a coroutine. Most reads return null when
 * nothing is stored.
 */
package auth.datasource.local

import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity

/**
 * The stored session (table session), the phone ids kept per country (table session_id) and the
 * album the session is in. Implemented by LocalSessionDataSourceImpl.
 */
interface LocalSessionDataSource {
    suspend fun getAlbumCode(): String?
    suspend fun getAuthAc(): String?
    suspend fun saveAcExpireTime(acExpireTime: Long)
    suspend fun saveAuthAc(ac: String)
    /**
     * Takes both a phone id and a country code, matching the per-country lookup in
     * getPhoneIdByCountry.
     */
    suspend fun saveSessionId(phoneId: String, countryCode: String)
    suspend fun getUserName(): String?
    suspend fun getPhoneIdByCountry(countryCode: String): String?
    suspend fun getSession(): LocalSessionEntity?
    suspend fun saveUserName(userName: String)
    suspend fun deleteAlbumFromSession(albumCode: String)
    suspend fun getAvatarUrl(): String?
    suspend fun saveAvatarUrl(avatarUrl: String?)
    suspend fun replaceSessionId(phoneId: String, countryCode: String)
    /**
     * Unlike the other getters, this one returns a non-null String.
     */
    suspend fun getUserId(): String
    suspend fun getLastPhoneId(): String?
    suspend fun clearAlbums()
    suspend fun insertOrUpdateAlbumCode(albumCode: String)
    /**
     * Takes the whole entity, the same type getSession returns.
     */
    suspend fun insertSession(session: LocalSessionEntity)
    suspend fun clearSessionIds()
    /**
     * Also takes a whole entity, so the caller needs the stored session in hand.
     */
    suspend fun deleteSession(session: LocalSessionEntity)
}
