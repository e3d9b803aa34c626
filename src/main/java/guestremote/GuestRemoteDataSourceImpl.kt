/*
 * Serves the guest calls by building a GuestApi for each request and turning each response into
 * its payload or an exception. createApi picks the base URL from the album code, and each of the
 * three calls forwards its arguments. unwrap then checks the status, the body, the result and the
 * server error, in that order.
 */
package guestremote

import com.bravatec.android.lib.base.classes.PojoResultAndError
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import com.lorlera.android.core.domain.guest.data.datasources.remote.model.ErrorGuestResponse
import com.lorlera.android.core.domain.guest.data.datasources.remote.model.RemoteGuestResponse
import retrofit2.Response

/**
 * Guest calls against the API host of the album's country. A non-2xx status throws Unexpected; a
 * server error throws the matching ErrorGuestResponse, or Unexpected with the server message.
 */
internal class GuestRemoteDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (String) -> String
) : GuestRemoteDataSource {

    /**
     * A new API object is built on every call because the base URL depends on the album code,
     * through dynamicApiBaseUrl.
     */
    private fun createApi(albumCode: String): GuestApi =
        httpClient.create(GuestApi::class.java, dynamicApiBaseUrl(albumCode))

    override suspend fun getGuests(albumCode: String, phoneId: String): List<RemoteGuestResponse> =
        createApi(albumCode).getGuests(albumCode, phoneId).unwrap()

    override suspend fun lockGuest(guestId: String, albumCode: String, phoneId: String): RemoteGuestResponse =
        createApi(albumCode).lockGuest(guestId, albumCode, phoneId).unwrap()

    override suspend fun unlockGuest(guestId: String, albumCode: String, phoneId: String): RemoteGuestResponse =
        createApi(albumCode).unlockGuest(guestId, albumCode, phoneId).unwrap()

    private fun <T> Response<PojoResultAndError<T>>.unwrap(): T {
        // Checked first, so a non-2xx status throws Unexpected without reading the body or its
        // error.
        if (!isSuccessful) throw Unexpected()
        // A 2xx response with no body counts as EmptyResponse.
        val body = body() ?: throw ErrorGuestResponse.EmptyResponse
        // A non-null result is returned even when an error is also present. Otherwise a known code
        // maps through toGuestError, and an unknown or missing code gives Unexpected with the
        // server message. No error at all gives EmptyResponse. Example: a null result with code
        // 22800 throws AlbumLockedError; code 12345 throws Unexpected(message).
        return body.result ?: throw (body.error?.let { error ->
            error.code?.toGuestError() ?: Unexpected(error.message)
        } ?: ErrorGuestResponse.EmptyResponse)
    }

    /**
     * Unlisted codes give null, which makes unwrap fall back to Unexpected with the server
     * message.
     */
    private fun Int.toGuestError(): Throwable? = when (this) {
        20100 -> ErrorGuestResponse.AlbumNotFoundError
        20200 -> ErrorGuestResponse.UserNotFoundError
        22800 -> ErrorGuestResponse.AlbumLockedError
        22900 -> ErrorGuestResponse.UserLockedInAlbumError
        else -> null
    }
}
