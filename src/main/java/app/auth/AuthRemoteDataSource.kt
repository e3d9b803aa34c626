package app.auth

import com.lorlera.android.core.domain.auth.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput

/**
 * Remote auth operations plus local storage of session values. albumCode is nullable on the email,
 * profile and sign-up calls but required on the album and phone calls.
 */
interface AuthRemoteDataSource {
    suspend fun saveAc(ac: String)

    suspend fun saveAcExpireTime(acExpireTime: Long)

    suspend fun getEmail(): String

    suspend fun getPassword(): String

    suspend fun getAlbumCode(): String

    suspend fun getUserId(): String

    suspend fun saveUserName(userName: String)

    suspend fun saveAvatar(avatarUrl: String?)

    suspend fun saveLocalSession(input: LocalSessionInput)

    // Album methods

    suspend fun createAlbumFromFields(fields: Map<String, String>): AlbumEntity

    /**
     * Same as createAlbumFromFields, but tied to a phone id and country code.
     */
    suspend fun createAlbum(countryCode: String, phoneId: String, fields: Map<String, String>): AlbumEntity

    suspend fun loginAlbum(albumCode: String): AuthEntity

    suspend fun deleteAlbum(albumCode: String)

    // User methods

    suspend fun registerUser(fields: Map<String, String>): Boolean

    suspend fun updateUser(fields: Map<String, String>): Boolean

    suspend fun updateUserForPhone(countryCode: String, phoneId: String, fields: Map<String, String>): Boolean

    // Session methods

    suspend fun loginWithAlbum(albumCode: String, phoneId: String): AuthEntity

    /**
     * Returns a flag rather than throwing, so callers branch on the result.
     */
    suspend fun checkEmail(email: String, albumCode: String?): Boolean

    suspend fun loginWithEmail(albumCode: String?, email: String, password: String): AuthEntity

    suspend fun loginWithPhone(phoneId: String, albumCode: String): AuthEntity

    suspend fun updateProfile(albumCode: String?, fields: Map<String, String>): Boolean

    suspend fun signUp(albumCode: String?, fields: Map<String, String>): AuthEntity

    suspend fun resetPassword(newPassword: String, ac: String, countryCode: String): AuthEntity

    suspend fun getCurrentAuth(): AuthEntity

    suspend fun getAbsAccessToken(): String

    suspend fun getSessionToken(): String

    /**
     * The flag chooses between clearing the phone ids of all countries and a narrower clear.
     */
    suspend fun clearPhoneIds(hasToDeleteAllCountriesPhoneId: Boolean)

    suspend fun getPhoneIdForCountry(countryCode: String): String

    suspend fun clearAlbum(albumCode: String)

    /**
     * Phone ids are kept per country code; getPhoneIdForCountry and deletePhoneId use the same
     * key.
     */
    suspend fun savePhoneId(phoneId: String, countryCode: String)

    suspend fun deletePhoneId(phoneId: String, countryCode: String)

    suspend fun logout()
}
