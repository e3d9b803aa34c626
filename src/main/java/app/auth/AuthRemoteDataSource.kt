/*
 * Declares the suspend operations that the auth layer uses for two jobs: reading and saving
 * session values (access code, album code, phone id, user data, device token) and making album,
 * device, guest and credential calls that return AuthEntity, AlbumEntity or a Boolean. Getters for
 * stored values return nullable strings, so callers must handle a value that is absent.
 */
package app.auth

import com.lorlera.android.core.domain.auth.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput

interface AuthRemoteDataSource {
    suspend fun saveAuthAc(ac: String)

    /**
     * The expiry is a plain Long; this interface does not fix its unit, so writer and reader must
     * agree on it.
     */
    suspend fun saveAcExpireTime(acExpireTime: Long)

    suspend fun getDeviceToken(): String?

    suspend fun getAuthAc(): String?

    suspend fun getAlbumCode(): String?

    suspend fun getPhoneId(): String?

    suspend fun getUserId(): String?

    suspend fun getUserName(): String?

    suspend fun getUserImageUrl(): String?

    suspend fun deleteAlbumFromSession(albumCode: String)

    suspend fun saveUserName(userName: String)

    /**
     * Unlike saveUserName, this takes a nullable value, so a missing avatar can be passed through.
     */
    suspend fun saveAvatarUrl(avatarUrl: String?)

    suspend fun saveLocalSession(input: LocalSessionInput)

    // Album methods

    suspend fun createAlbum(fields: Map<String, String>): AlbumEntity

    /**
     * Same as createAlbum, but tied to a phone id and country code.
     */
    suspend fun createAlbumWithCountryCode(countryCode: String, phoneId: String, fields: Map<String, String>): AlbumEntity

    suspend fun addUserToAlbum(albumCode: String): AuthEntity

    suspend fun saveAlbumCode(albumCode: String)

    // User methods

    suspend fun saveDeviceFields(fields: Map<String, String>): Boolean

    suspend fun registerDeviceToken(fields: Map<String, String>): Boolean

    /**
     * Takes countryCode before phoneId, the reverse of saveCountryCodePhoneId; both are Strings,
     * so a swapped call still compiles.
     */
    suspend fun saveAndroidDeviceWithCountryCodeAndPhoneId(countryCode: String, phoneId: String, fields: Map<String, String>): Boolean

    // Session methods

    suspend fun addUserToAlbumWithPhoneId(albumCode: String, phoneId: String): AuthEntity

    suspend fun linkEmailToAlbum(email: String, albumCode: String?): Boolean

    suspend fun authenticateWithCredentials(albumCode: String?, email: String, password: String): AuthEntity

    suspend fun getGuestInfoWithPhoneIdAndAlbumCode(phoneId: String, albumCode: String): AuthEntity

    suspend fun saveAndroidDevice(albumCode: String?, fields: Map<String, String>): Boolean

    suspend fun registerGuest(albumCode: String?, fields: Map<String, String>): AuthEntity

    /**
     * The access code is passed with the new password, so a restore call needs a code obtained
     * beforehand.
     */
    suspend fun restorePasswordWithCountryCode(newPassword: String, ac: String, countryCode: String): AuthEntity

    /**
     * A null result means there is no session; callers must check before reading AuthEntity
     * fields.
     */
    suspend fun getSession(): AuthEntity?

    suspend fun getSessionAlbumCode(): String?

    suspend fun getSessionToken(): String?

    suspend fun deleteSession(hasToDeleteAllCountriesPhoneId: Boolean)

    /**
     * May return null, so a country code without a stored phone id has to be handled by the
     * caller.
     */
    suspend fun getPhoneIdByCountryCode(countryCode: String): String?

    suspend fun saveAlbumCodeLocal(albumCode: String)

    /**
     * Phone ids are kept per country code; getPhoneIdByCountryCode and saveCountryCodeWithPhoneId
     * use the same key.
     */
    suspend fun saveCountryCodePhoneId(phoneId: String, countryCode: String)

    /**
     * Same parameter order as saveCountryCodePhoneId, with phoneId first and countryCode second.
     */
    suspend fun saveCountryCodeWithPhoneId(phoneId: String, countryCode: String)

    suspend fun deleteDeviceToken()
}
