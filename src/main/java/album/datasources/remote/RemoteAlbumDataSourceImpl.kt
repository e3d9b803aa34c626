/*
 * Adapts the album HTTP API to the AlbumRemoteSource contract. Each method asks the HTTP client
 * for an AlbumApi whose base URL is derived from either the album code or a country code, calls
 * one endpoint, and unwraps the response envelope's result field. A non-2xx status, a missing body
 * or a null result always ends in a thrown exception instead of a null return. Some methods turn
 * the envelope's numeric error code into a typed ErrorAlbumResponse through toAlbumError; the rest
 * throw Unexpected carrying the server message. The class holds no mutable state of its own, so
 * its calls need no particular order.
 */
package album.datasources.remote

import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteAlbumGuestInteractionsResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteAlbumInteractionsResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteAlbumResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteCommentResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteGuestResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteItemResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteLikeResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteLikeUnlikeResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteMediaResponse
import com.lorlera.android.core.domain.album.data.datasources.remote.model.RemoteUserAlbumsResponse
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import okhttp3.MultipartBody

/**
 * Base URLs are resolved per call through the two injected functions: one keyed by an album code
 * that may be null, the other by a country code.
 */
class RemoteAlbumDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (albumId: String?) -> String,
    private val dynamicApiBaseUrlWithCountryCode: (String) -> String
) : AlbumRemoteSource, Converter {

    /**
     * Builds the API client for the base URL that dynamicApiBaseUrl returns for this album code.
     * Only getUserAlbums can pass a null code; every other caller passes a non-null String.
     */
    private fun serviceForAlbum(albumCode: String?): AlbumApi {
        return httpClient.create(
            AlbumApi::class.java,
            dynamicApiBaseUrl.invoke(albumCode)
        )
    }

    /**
     * Used only where the caller knows the country but the album code should not drive routing:
     * leaveAlbumWithCountryCode and getUserAlbumsByCountry.
     */
    private fun serviceForCountry(countryCode: String): AlbumApi {
        return httpClient.create(AlbumApi::class.java, dynamicApiBaseUrlWithCountryCode(countryCode))
    }
    override suspend fun leaveAlbumWithCountryCode(
        albumCode: String,
        phoneId: String,
        countryCode: String
    ): Boolean {
        // Same leave endpoint as leaveAlbum, but the host comes from the country code rather than
        // from the album code.
        val response = serviceForCountry(countryCode).leaveAlbum(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            // A non-null result is returned as is, so a false result is a normal return. If the
            // body is present and carries an error, Unexpected gets that error's message. If the
            // body is null, or holds neither result nor error, a bare Unexpected is thrown. The
            // parentheses make the whole elvis chain the thrown value.
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            // Any non-2xx status ends here as a bare Unexpected. The response's error body is not
            // inspected, so no server detail reaches the caller.
            throw Unexpected()
        }
    }

    override suspend fun getCurrentAlbum(
        albumCode: String,
        phoneId: String
    ): RemoteAlbumResponse {
        val response = serviceForAlbum(albumCode).getCurrentAlbum(albumCode,phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            // When the envelope's error has a code, toAlbumError picks the exception. For example,
            // code 20100 is thrown as AlbumNotFoundError(20100), while an unlisted code becomes
            // Unexpected with the server message. An error without a code falls back to
            // Unexpected.
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.code.toString())
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun addComment(
        comment: String,
        albumCode: String,
        photoId: String,
        phoneId: String
    ): RemoteCommentResponse {
        // Named arguments are used because this endpoint's parameter order (photo, phone, comment,
        // album) differs from this method's signature.
        val response = serviceForAlbum(albumCode).addComment(photoId = photoId, phoneId = phoneId, comment = comment,albumCode = albumCode)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun toggleLike(
        albumCode: String,
        phoneId: String,
        mediaId: String,
    ): RemoteLikeUnlikeResponse {
        // The toggle is decided by the server; this method only forwards the ids and returns
        // whatever like/unlike state the envelope holds. If the error has no code, its message is
        // kept in the Unexpected.
        val response = serviceForAlbum(albumCode).toggleLike(albumCode, phoneId = phoneId, mediaId = mediaId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.message)
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun uploadPhoto(
        partFile: MultipartBody.Part,
        albumCode: String,
        phoneId: String
    ): RemoteAlbumResponse {
        // Errors from this upload are not passed through toAlbumError. A server error code such as
        // 20600 therefore reaches the caller as Unexpected with the message, not as
        // ErrorUploadingPhoto.
        val response = serviceForAlbum(albumCode).uploadPhoto(partFile, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun setAlbumUrlPath(
        url: String,
        albumCode: String,
        phoneId: String
    ): RemoteAlbumResponse {
        // Going through toAlbumError lets a caller tell a taken URL (code 22400,
        // AlbumUrlDuplicatedError) apart from other failures.
        val response = serviceForAlbum(albumCode).setAlbumUrlPath(url, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.code.toString())
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getAlbumActivity(
        phoneId: String,
        albumCode: String,
        page: Int
    ): RemoteAlbumInteractionsResponse {
        // The page number is forwarded unchanged. Any bounds or paging defaults are left to the
        // server.
        val response = serviceForAlbum(albumCode).getAlbumActivity(albumCode, phoneId, page)

        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.message)
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getGuestActivity(
        guestId: String,
        phoneId: String,
        albumCode: String,
        page: Int
    ): RemoteAlbumGuestInteractionsResponse {
        // The endpoint takes the guest id first, then album, phone and page, which differs from
        // this method's parameter order.
        val response = serviceForAlbum(albumCode).getGuestActivity(guestId, albumCode,phoneId, page)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.code.toString())
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getPhotoLikes(
        albumCode: String,
        phoneId: String,
        photoId: String
    ): List<RemoteLikeResponse> {
        // The endpoint expects the photo id before the album code and phone id.
        val response = serviceForAlbum(albumCode).getPhotoLikes(photoId, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getUserAlbums(albumCode: String?, phoneId: String): RemoteUserAlbumsResponse {
        // The album code only chooses the host. The request itself carries just the phone id.
        val response = serviceForAlbum(albumCode).getUserAlbums(phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.message)
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun downloadAlbum(
        albumCode: String,
        phoneId: String
    ): Boolean {
        val response = serviceForAlbum(albumCode).downloadAlbum(albumCode, phoneId)
        // Success needs both a 2xx status and a non-null result, and the result's value is
        // discarded. Every failure, including an error sent by the server, becomes a bare
        // Unexpected with no message.
        return if (response.isSuccessful && response.body()?.result != null) {
            true
        } else {
            throw Unexpected()
        }
    }

    override suspend fun enableAlbumShare(albumCode: String, phoneId: String) {
        // For the Unit-returning switches below, any non-null result counts as success whatever
        // its value. Only the presence of result is checked, so the if expression evaluates to
        // Unit and the return yields nothing.
        val response = serviceForAlbum(albumCode).enableAlbumShare(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun disableAlbumShare(albumCode: String, phoneId: String) {
        // Mirror of enableAlbumShare on its own endpoint, with identical success and error rules.
        val response = serviceForAlbum(albumCode).disableAlbumShare(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun enableShare(albumCode: String, phoneId: String) {
        // Hits a different endpoint from enableAlbumShare, though the envelope handling is the
        // same.
        val response = serviceForAlbum(albumCode).enableShare(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun disableShare(albumCode: String, phoneId: String) {
        val response = serviceForAlbum(albumCode).disableShare(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun enableDownloads(albumCode: String, phoneId: String) {
        // Downloads are switched with the same pattern: a non-null result means done, and an error
        // is surfaced only as Unexpected with the server message.
        val response = serviceForAlbum(albumCode).enableDownloads(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun disableDownloads(albumCode: String, phoneId: String) {
        val response = serviceForAlbum(albumCode).disableDownloads(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun lockAlbum(albumCode: String, phoneId: String) {
        // Lock and unlock report failures as Unexpected. The typed AlbumLockedError and
        // UserLockedInAlbumError from toAlbumError are not produced on this path.
        val response = serviceForAlbum(albumCode).lockAlbum(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun unlockAlbum(albumCode: String, phoneId: String) {
        val response = serviceForAlbum(albumCode).unlockAlbum(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun updateTitle(
        title: String,
        albumCode: String,
        phoneId: String
    ): RemoteAlbumResponse {
        // The new title is sent first, and the updated album is returned from the envelope.
        val response = serviceForAlbum(albumCode).updateTitle(title, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun enableWebsite(
        albumCode: String,
        phoneId: String
    ) {
        // Same pattern as the other switches: the error code is ignored and only the message
        // travels in the Unexpected.
        val response = serviceForAlbum(albumCode).enableWebsite(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    override suspend fun disableWebsite(
        albumCode: String,
        phoneId: String
    ) {
        val response = serviceForAlbum(albumCode).disableWebsite(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            when {
                result?.result != null -> Unit
                else -> throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
            }
        } else {
            throw Unexpected()
        }
    }

    /**
     * Album-routed counterpart of leaveAlbumWithCountryCode. The Boolean result is returned
     * unchanged, so false can come back without an exception.
     */
    override suspend fun leaveAlbum(
        albumCode: String,
        phoneId: String
    ): Boolean {
        val response = serviceForAlbum(albumCode).leaveAlbum(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun deletePhoto(
        albumCode: String,
        phoneId: String,
        elementId: String
    ): Boolean {
        // The element id goes first in the request, unlike this method's parameter order. The
        // error code is mapped through toAlbumError.
        val response = serviceForAlbum(albumCode).deletePhoto(elementId, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.message)
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun deleteComment(albumCode: String, phoneId: String, commentId: String): Boolean {
        // The comment id is sent before album and phone. Failures carry only the server message.
        val response = serviceForAlbum(albumCode).deleteComment(commentId, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getMedia(
        albumCode: String,
        phoneId: String
    ): List<RemoteMediaResponse> {
        // Returns the media list as the envelope gives it, which may be empty. Error codes go
        // through toAlbumError.
        val response = serviceForAlbum(albumCode).getMedia(albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.code.toString())
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getGuestPhotos(
        guestId: String,
        phoneId: String,
        albumCode: String
    ): RemoteGuestResponse {
        // Page is left to the service's default value
        val response = serviceForAlbum(albumCode).getGuestMedia(guestId, phoneId, albumCode)
        // Here an error without a code is thrown as a bare Unexpected, dropping the server
        // message, unlike the paged variant below.
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected()
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getGuestPhotosPage(
        guestId: String,
        phoneId: String,
        albumCode: String,
        page: Int
    ): RemoteGuestResponse {
        // Paged variant of getGuestPhotos that passes an explicit page to the same getGuestMedia
        // endpoint.
        val response = serviceForAlbum(albumCode).getGuestMedia(guestId, phoneId, albumCode, page)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.message)
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getUserAlbumsByCountry(
        phoneId: String,
        countryCode: String
    ): RemoteUserAlbumsResponse {
        // Same getUserAlbums endpoint as the album-routed method, but the host is chosen from the
        // country code.
        val response = serviceForCountry(countryCode).getUserAlbums(phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.message)
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getLockedAlbum(
        albumCode: String,
    ): RemoteAlbumResponse {
        // Sends only the album code, without a phone id. A locked album's server error can surface
        // as AlbumLockedError (22800) through toAlbumError.
        val response = serviceForAlbum(albumCode).getLockedAlbum(albumCode)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { error ->
                error.code?.let { toAlbumError(it, error.message) } ?: Unexpected(error.code.toString())
            } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    override suspend fun getPhotoComments(
        albumCode: String,
        photoId: String,
        phoneId:String
    ): List<RemoteItemResponse> {
        // The photo id precedes the album code in the request. Failures are reported only as
        // Unexpected with the message.
        val response = serviceForAlbum(albumCode).getPhotoComments(photoId, albumCode, phoneId)
        return if (response.isSuccessful) {
            val result = response.body()
            result?.result ?: throw (result?.error?.let { Unexpected(it.message) } ?: Unexpected())
        } else {
            throw Unexpected()
        }
    }

    // Maps the backend error codes to the album-specific errors
    private fun toAlbumError(code: Int, message: String?): Throwable {
        // Returns the exception instead of throwing it, so callers can place it inside their throw
        // expressions. Each listed code yields a typed error that keeps the numeric code; for
        // example, 22900 gives UserLockedInAlbumError(22900). Any other code, such as 50000,
        // becomes Unexpected with the server message, which may be null.
        return when (code) {
            20100 -> ErrorAlbumResponse.AlbumNotFoundError(code)
            20200 -> ErrorAlbumResponse.UserNotFoundError(code)
            20600 -> ErrorAlbumResponse.ErrorUploadingPhoto(code)
            22400 -> ErrorAlbumResponse.AlbumUrlDuplicatedError(code)
            22800 -> ErrorAlbumResponse.AlbumLockedError(code)
            22900 -> ErrorAlbumResponse.UserLockedInAlbumError(code)
            else -> Unexpected(message)
        }
    }

}
