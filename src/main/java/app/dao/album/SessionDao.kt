package app.dao.album

import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionIdEntity

/**
 * Access to the stored session row and to the phone ids kept per country code.
 */
interface SessionDao {

    /** Inserts the session, replacing any row with the same id. */
    fun saveSession(session: LocalSessionEntity)

    /** Inserts the phone id for a country code, replacing an existing one. */
    fun saveSessionId(sessionId: LocalSessionIdEntity)

    /**
     * Deletes by id only; the other fields of the given session are not compared.
     */
    fun deleteSession(session: LocalSessionEntity)

    fun deleteAllSessionIds()

    /**
     * Removes every session row with this idPhone; matching none is not an error.
     */
    fun deleteSessionByIdPhone(idPhone: String)

    /** Returns the first stored session; throws when none is stored. */
    fun getSession(): LocalSessionEntity

    /**
     * Returns null when no session is stored.
     */
    suspend fun getId(): String?

    suspend fun getAc(): String?

    suspend fun getUserName(): String?

    suspend fun getIdPhone(): String?

    suspend fun getUrlSmall(): String?

    /** Returns 0 when no session is stored. */
    suspend fun getAcSavedDate(): Long

    /**
     * Null both when no session is stored and when the stored value is null.
     */
    suspend fun getAcExpireTime(): Long?

    suspend fun getAlbumCode(): String?

    fun updateUserName(userName: String)

    /**
     * Null is accepted and stored in place of the url.
     */
    fun updateAvatarUrl(avatarUrl: String?)

    fun clearAlbumCode()

    fun updateIdPhone(phoneId: String)

    /**
     * Returns null when no id is stored for that code.
     */
    fun getPhoneIdByCountryCode(countryCode: String): String?

    fun updateAlbumCode(albumCode: String)

    fun updateAc(ac: String)

    fun updateAcExpireTime(acExpireTime: Long)
}
