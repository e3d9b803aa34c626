/*
 * Implements the upload data source over Retrofit, building an UploadApi for each call against a
 * base URL derived from the album code. Three of the four calls pass their Response through
 * unwrapBody, which turns an HTTP failure, a server error payload or a missing body into an
 * Unexpected exception and otherwise returns the result field. uploadPhoto checks its response
 * itself so that known server error codes become typed ErrorUploadResponse throwables via
 * mapErrorCode.
 */
package upload

import com.lorlera.android.core.upload.api.data.datasources.remote.model.ErrorUploadResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonCredentialsResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonJobResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonTranscodingResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemotePhotoResponse
import com.bravatec.android.lib.base.classes.PojoResultAndError
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import okhttp3.MultipartBody
import retrofit2.Response

internal class RemoteUploadDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicApiBaseUrl: (albumCode: String) -> String,
) : RemoteUploadDataSource {
    override suspend fun getAmazonCredentials(
        phoneId: String,
        albumCode: String,
    ): RemoteAmazonCredentialsResponse = unwrapBody(
        response = createUploadApi(albumCode).getAmazonCredentials(phoneId, albumCode),
        errorMessagePrefix = "Amazon credentials",
    )

    override suspend fun notifyVideoUploadedToAmazon(
        phoneId: String,
        albumCode: String,
        amazonVideoName: String,
        amazonThumbnailName: String,
    ): RemoteAmazonJobResponse = unwrapBody(
        response = createUploadApi(albumCode).notifyVideoUploadedToAmazon(
            phoneId,
            albumCode,
            amazonVideoName,
            amazonThumbnailName,
        ),
        errorMessagePrefix = "Notify video uploaded to Amazon",
    )

    /**
     * A successful response whose body has a result returns that result; if result is null and
     * error is present it throws, e.g. error code 5 with message "x" gives "code: 5, cause: x". If
     * result and error are both null, the inner let yields null and the outer elvis throws the
     * body-null message even though a body arrived.
     */
    private fun <T> unwrapBody(
        response: Response<PojoResultAndError<T>>,
        errorMessagePrefix: String,
    ): T {
        if (response.isSuccessful.not())
            throw Unexpected("$errorMessagePrefix response not successful")

        return response.body()
            ?.let { body ->
                body.result ?: body.error?.let { error ->
                    throw  Unexpected("code: ${error.code}, cause: ${error.message}")
                }
            }
            ?: throw Unexpected("$errorMessagePrefix response body null")
    }

    override suspend fun uploadPhoto(
        phoneId: String,
        albumCode: String,
        partFile: MultipartBody.Part,
    ): RemotePhotoResponse {
        val response = createUploadApi(albumCode).uploadPhoto(
            file = partFile,
            albumCode = albumCode,
            phoneId = phoneId,
        )
        // Unlike unwrapBody, an HTTP failure here throws Unexpected with no message.
        if (response.isSuccessful.not()) {
            throw Unexpected()
        } else if (response.body()?.result == null) {
            // Known codes become typed errors, e.g. 22800 throws AlbumLockedError; a null code
            // gives Unexpected("null") because toString on a null Int returns "null", and a
            // missing error or body gives a bare Unexpected.
            throw response.body()?.error?.let { error ->
                error.code?.let { code -> mapErrorCode(code, error.message) }
                    ?: Unexpected(error.code.toString())
            } ?: Unexpected()
        } else {
            return response.body()?.result!!
        }
    }

    override suspend fun checkVideoTranscodingStatus(
        phoneId: String,
        albumCode: String,
        pendingVideos: Map<String, String>,
    ): List<RemoteAmazonTranscodingResponse> {
        // albumCode only selects the base URL here; the request itself carries just the phone id
        // and the pending video map.
        return unwrapBody(
            response = createUploadApi(albumCode).checkVideoTranscodingStatus(
                phoneId,
                pendingVideos,
            ),
            errorMessagePrefix = "Check video transcoding status",
        )
    }

    /**
     * A new proxy is requested per call because the base URL depends on the album code.
     */
    private fun createUploadApi(albumCode: String): UploadApi =
        httpClient.create(UploadApi::class.java, dynamicApiBaseUrl(albumCode))

    // Maps server error codes to typed upload errors
    private fun mapErrorCode(code: Int, message: String?): Throwable =
        when (code) {
            20200 -> ErrorUploadResponse.UserNotFoundError
            22900 -> ErrorUploadResponse.UserLockedInAlbumError
            20100 -> ErrorUploadResponse.AlbumNotFoundError
            22800 -> ErrorUploadResponse.AlbumLockedError
            else -> Unexpected(message)
        }
}
