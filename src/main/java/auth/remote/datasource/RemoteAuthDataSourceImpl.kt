/*
 * Calls a remote auth service and turns each HTTP response into a plain value or a thrown error.
 * Each method builds a fresh service through the injected HttpClient. The base URL comes from one
 * of two constructor functions: one takes an optional album code, the other a country code. Most
 * methods return the body's result on a successful response and throw a mapped error when the body
 * carries an error object. They throw Unexpected otherwise. A few methods instead return null or
 * false, or treat any present result as success.
 */
package auth.remote.datasource

import com.lorlera.android.core.domain.auth.data.datasources.remote.model.ErrorAuthResponse
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAlbumResponse
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient

/**
 * Both URL functions run on every request, so the base URL can change between calls;
 * dynamicApiBaseUrl receives null when a method has no album code.
 */
internal class RemoteAuthDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (String?) -> String,
    private val dynamicApiBaseUrlWithCountryCode: (String?) -> String,
) : RemoteAuthDataSource {

    /**
     * Used by the methods that take a country code; that code alone picks the base URL.
     */
    private fun createCountryApi(countryCode: String?) =
        httpClient.create(
            service = RemoteAuthApi::class.java,
            baseUrl = dynamicApiBaseUrlWithCountryCode(countryCode)
        )

    /**
     * A new service is built for each call, and the default null album code is passed on to
     * dynamicApiBaseUrl unchanged.
     */
    private fun createApi(albumCode: String? = null) =
        httpClient.create(
            service = RemoteAuthApi::class.java,
            baseUrl = dynamicApiBaseUrl(albumCode)
        )


    override suspend fun authenticateWithCredentials(
        albumCode: String?,
        email: String,
        password: String
    ): RemoteAuthResponse =
        createApi(albumCode).authenticateWithCredentials(
            email = email,
            password = password
        ).takeIf { it.isSuccessful }?.let {
            // A result takes priority over an error. With no result, codes 21300 and 21700 throw
            // their ErrorAuthResponse, and any other or missing code throws Unexpected with the
            // server message. An unsuccessful response, or a body with neither field, reaches the
            // outer Unexpected().
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw error.code?.toThrowable(error.message) ?: Unexpected(message = error.message)
                }
        } ?: throw Unexpected()

    override suspend fun registerGuest(
        albumCode: String?,
        fields: Map<String, String>,
    ): RemoteAuthResponse =
        createApi(albumCode).registerGuest(
            fields = fields
        ).takeIf { it.isSuccessful }?.let {
            // Same result and error handling as authenticateWithCredentials, with the album code
            // used only to pick the base URL.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw error.code?.toThrowable(error.message) ?: Unexpected(message = error.message)
                }
        } ?: throw Unexpected()

    override suspend fun getGuestInfoWithPhoneIdAndAlbumCode(
        phoneId: String,
        albumCode: String
    ): RemoteAuthResponse =
        createApi(albumCode).getGuestInfoWithPhoneIdAndAlbumCode(
            phoneId = phoneId
        ).takeIf { it.isSuccessful }?.let {
            // The album code only selects the base URL; the request itself carries just the phone
            // id.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw error.code?.toThrowable(error.message) ?: Unexpected(message = error.message)
                }
        } ?: throw Unexpected()

    override suspend fun verifyRegisterEmail(fields: Map<String, String>): Boolean =
        createApi().verifyRegisterEmail(
            fields = fields
        ).takeIf { it.isSuccessful }?.let {
            // A false result is returned as false; only an error body or an unsuccessful response
            // throws.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw error.code?.toThrowable(error.message) ?: Unexpected(message = error.message)
                }
        } ?: throw Unexpected()

    override suspend fun requestAcValue(phoneId: String): String? =
        createApi().requestAcValue(
            phoneId = phoneId
        ).takeIf { it.isSuccessful }?.let {
            // Never throws for an unsuccessful response: the caller gets null, as it does when the
            // body or its ac value is missing.
            it.body()?.result?.ac
        }

    override suspend fun recoverPassword(email: String, albumCode: String?): Boolean =
        createApi(albumCode).recoverPassword(
            email = email
        ).takeIf { it.isSuccessful }?.let {
            // Only a true result is returned; a false or missing result or an unsuccessful
            // response all throw Unexpected, so callers never receive false.
            it.body()?.result?.takeIf { result -> result }
        }?.let {
            return it
        } ?: throw Unexpected()


    override suspend fun saveAndroidDevice(
        albumCode: String?,
        fields: Map<String, String>,
    ): Boolean =

        createApi(albumCode).saveAndroidDevice(
            fields = fields
        ).takeIf { it.isSuccessful }?.body()?.result?.let {
            // Any non-null result, true or false, yields true; the body's error object is not
            // read.
            return true
        } ?: throw Unexpected()

    override suspend fun createAlbum(albumCode: String?, fields: Map<String, String>): RemoteAlbumResponse? =
        createApi(albumCode).createAlbum(fields).takeIf { it.isSuccessful }?.let {
            // Error codes are not mapped here: any error becomes Unexpected with the message as
            // text.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw Unexpected(message = error.message.toString())
                }
        } ?: throw Unexpected()

    override suspend fun registerDeviceToken(
        fields: Map<String, String>,
    ): Boolean =
        createApi().registerDeviceToken(
            fields = fields
        ).takeIf { it.isSuccessful }?.let {
            // Any non-null result counts as success; otherwise Unexpected is thrown.
            it.body()?.result
        }?.let {
            return true
        } ?: throw Unexpected()

    override suspend fun deleteDeviceToken(
        phoneId: String,
        deviceToken: String,
    ): Boolean =
        createApi().deleteDeviceToken(
            phoneId = phoneId,
            deviceToken = deviceToken
        ).takeIf { it.isSuccessful }?.let {
            // Plain let, not ?.let, so null also reaches the return: an unsuccessful response or
            // missing result gives false instead of throwing.
            it.body()?.result
        }.let {
            return it != null
        }

    override suspend fun saveAndroidDeviceWithCountryCode(
        countryCode: String,
        fields: Map<String, String>
    ): Boolean =
        createCountryApi(countryCode).saveAndroidDevice(
            fields = fields
        ).takeIf { it.isSuccessful }?.body()?.result?.let {
            // Same as saveAndroidDevice, with the base URL taken from the country code.
            return true
        } ?: throw Unexpected()

    override suspend fun addUserToAlbum(
        albumCode: String,
        phoneId: String
    ): RemoteAuthResponse? =
        createApi(albumCode).addUserToAlbum(
            albumCode = albumCode,
            phoneId = phoneId
        ).takeIf { it.isSuccessful }?.let {
            // Because toThrowable never yields null, the inner Unexpected is thrown only when the
            // error has no code, and it carries the code's text rather than the message.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    error.code?.toThrowable(error.message) ?. let { throwable ->
                        throw throwable
                    } ?: throw Unexpected(message = error.code.toString())
                }
        } ?: throw Unexpected()

    override suspend fun createAlbumWithCountryCode(
        countryCode: String,
        fields: Map<String, String>
    ): RemoteAlbumResponse? =
        createCountryApi(countryCode).createAlbum(fields).takeIf { it.isSuccessful }?.let {
            // Same handling as createAlbum, but the service is built from the country code.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw Unexpected(message = error.message.toString())
                }
        } ?: throw Unexpected()

    override suspend fun restorePasswordWithCountryCode(
        newPassword: String,
        ac: String,
        countryCode: String
    ): RemoteAuthResponse? =
        createCountryApi(countryCode).restorePasswordWithCountryCode(
            ac = ac,
            newPassword= newPassword
        ).takeIf { it.isSuccessful }?.let {
            // Errors become Unexpected with the server message; codes are not mapped.
            it.body()?.result
                ?: it.body()?.error?.let { error ->
                    throw Unexpected(message = error.message.toString())
                }
        } ?: throw Unexpected()

    // Maps API error codes to known auth errors.
    private fun Int.toThrowable(message: String?) = when (this) {
        // For example, code 21300 with message "x" gives UserNotFound and drops the message, while
        // code 500 gives Unexpected carrying "x".
        21300 -> ErrorAuthResponse.UserNotFound
        21700 -> ErrorAuthResponse.UserAlreadyExists
        else -> Unexpected(message = message)
    }

}
