/*
 * Implements the user data source over RemoteUserApi. Each method builds a fresh API for the base
 * URL that dynamicApiBaseUrl derives from the album code, makes one call, and unwraps the response
 * the same way. An unsuccessful HTTP status, a missing body, or a body with neither result nor
 * error throws Unexpected. A body error throws the exception mapped from its numeric code.
 */
package app.user.remote

import com.lorlera.android.core.domain.user.data.remote.model.ErrorUserResponse
import com.lorlera.android.core.domain.user.data.remote.model.RemoteProfileInfoResponse
import com.lorlera.android.core.domain.user.data.remote.model.RemoteUserResponse
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import okhttp3.MultipartBody

class RemoteUserDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (albumCode: String?) -> String
) : RemoteUserDataSource {

    override suspend fun getUserInfo(
        idPhone: String,
        albumCode: String
    ): RemoteProfileInfoResponse? {
        // Trace: on HTTP 500, takeIf yields null and the outer elvis throws Unexpected(). On HTTP
        // 200 with a result, that result is returned. With only an error, the inner let throws.
        // With neither, let yields null and the outer elvis throws, so a null is never returned.
        return createApi(albumCode).getUserInfo(idPhone, albumCode)
            .takeIf { it.isSuccessful }?.let { response ->
                response.body()?.result ?: response.body()?.error?.let {
                    // An error with a code throws the mapped exception; an error without a code
                    // throws Unexpected carrying the server message.
                    throw it.code?.toApiError(it.message) ?: Unexpected(it.message)
                }
            } ?: throw Unexpected()
    }

    override suspend fun updateUserPhoto(
        albumCode: String?,
        partFile: MultipartBody.Part,
        phoneId: String
    ): RemoteUserResponse? {
        return createApi(albumCode).updateUserPhoto(partFile, phoneId).takeIf { it.isSuccessful }
            ?.let { response ->
                response.body()?.result ?: response.body()?.error?.let {
                    it.code?.let { code -> throw code.toApiError(it.message) } ?: throw Unexpected(it.message)
                }
            } ?: throw Unexpected()
    }

    override suspend fun getUserSettings(
        albumCode: String,
        idPhone: String
    ): RemoteProfileInfoResponse? {
        // albumCode only selects the base URL; the request itself carries just the phone id.
        return createApi(albumCode).getUserSettings(idPhone)
            .takeIf { it.isSuccessful }?.let { response ->
                response.body()?.result ?: response.body()?.error?.let {
                    it.code?.let { code -> throw code.toApiError(it.message) } ?: throw Unexpected(it.message)
                }
            } ?: throw Unexpected()
    }

    override suspend fun updateUser(
        albumCode: String,
        fields: Map<String, String>,
        phoneId: String
    ): RemoteUserResponse? {
        return createApi(albumCode).updateUser(phoneId, fields).takeIf { it.isSuccessful }
            ?.let { response ->
                response.body()?.result ?: response.body()?.error?.let {
                    it.code?.let { code -> throw code.toApiError(it.message) } ?: throw Unexpected(it.message)
                }
            } ?: throw Unexpected()
    }

    override suspend fun updateNotifications(
        albumCode: String,
        likes: Int?,
        comments: Int?,
        newSource: Int?,
        phoneId: String
    ): RemoteProfileInfoResponse? {
        return createApi(albumCode).updateNotifications(likes, comments, newSource, phoneId)
            .takeIf { it.isSuccessful }?.let { response ->
                response.body()?.result ?: response.body()?.error?.let {
                    it.code?.let { code -> throw code.toApiError(it.message) } ?: throw Unexpected(it.message)
                }
            } ?: throw Unexpected()
    }

    /**
     * Creates a new API instance on each call, so a different album code can target a different
     * server.
     */
    private fun createApi(albumCode: String?): RemoteUserApi {
        return httpClient.create(RemoteUserApi::class.java, dynamicApiBaseUrl(albumCode))
    }

    // Maps a server error code to the matching user error.
    private fun Int.toApiError(message: String?): Throwable = when (this) {
        // For example, code 20100 becomes AlbumNotFoundError holding 20100, while 21700 maps to
        // UserAlreadyExists without the code. Any unlisted code, such as 20300, becomes Unexpected
        // with the server message.
        20100 -> ErrorUserResponse.AlbumNotFoundError(this)
        20200 -> ErrorUserResponse.UserNotFoundError(this)
        21700 -> ErrorUserResponse.UserAlreadyExists
        22800 -> ErrorUserResponse.AlbumLockedError(this)
        22900 -> ErrorUserResponse.UserLockedInAlbumError(this)
        else -> Unexpected(message)
    }
}
