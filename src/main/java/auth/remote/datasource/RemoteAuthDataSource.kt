/*
 * Several methods take an album code or a country code that is not among the fields RemoteAuthApi
 * declares for the matching call. Results are non-null for sign-in, registration and guest info,
 * nullable for album calls, and Boolean for yes/no calls.
 */
package auth.remote.datasource

import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAlbumResponse
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse

/**
 * The auth and session calls of the API (auth/...). Implemented by RemoteAuthDataSourceImpl; each
 * call throws when the server answers with an error.
 */
interface RemoteAuthDataSource {
    /**
     * albumCode may be null.
     */
    suspend fun authenticateWithCredentials(albumCode: String?, email: String, password: String): RemoteAuthResponse
    suspend fun registerGuest(albumCode: String?, guestData: Map<String, String>): RemoteAuthResponse
    /**
     * Takes an albumCode that the query of the matching API call does not contain.
     */
    suspend fun getGuestInfoWithPhoneIdAndAlbumCode(phoneId: String, albumCode: String): RemoteAuthResponse
    suspend fun verifyRegisterEmail(fields: Map<String, String>): Boolean
    /**
     * Returns a String? while the API call returns a full auth response.
     */
    suspend fun requestAcValue(phoneId: String): String?
    suspend fun recoverPassword(email: String, albumCode: String?): Boolean
    suspend fun saveAndroidDevice(albumCode: String?, authData: Map<String, String>): Boolean
    /**
     * The album response is nullable here.
     */
    suspend fun createAlbum(albumCode: String?, albumData: Map<String, String>): RemoteAlbumResponse?
    suspend fun registerDeviceToken(fields: Map<String, String>): Boolean
    /**
     * Returns a Boolean for the logout call.
     */
    suspend fun deleteDeviceToken(phoneId: String, deviceToken: String): Boolean
    /**
     * Takes a non-null country code in place of the album code used by saveAndroidDevice.
     */
    suspend fun saveAndroidDeviceWithCountryCode(countryCode: String, data: Map<String, String>): Boolean
    /**
     * Returns RemoteAuthResponse?, so a missing result is possible here.
     */
    suspend fun addUserToAlbum(albumCode: String, phoneId: String): RemoteAuthResponse?
    suspend fun createAlbumWithCountryCode(countryCode: String, freehandMetFields: Map<String, String>): RemoteAlbumResponse?
    suspend fun restorePasswordWithCountryCode(newPassword: String, ac: String, countryCode: String): RemoteAuthResponse?
}
