/*
 * Uploads one image as a multipart POST. uploadImage first rebuilds the API with cookie,
 * user-agent and Content-Type headers taken from the request. It then builds a JPEG file part and
 * a text type part, sends both through WebImageUploadApi and returns the body. Any failure
 * surfaces as Unexpected. Headers are installed on the shared HttpClient before the API is
 * created, so createApi must run before upload is called.
 */
package app.web.upload

import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadInput
import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadResponse
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import java.io.File
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class RemoteWebImageUploadDataSourceImpl(
    private val httpClient: HttpClient,
    private val dynamicWebBaseUrl: () -> String
) : RemoteWebImageUploadDataSource {

    companion object {
        private const val MEDIA_TYPE_JPEG = "image/jpeg"
        private const val MEDIA_TYPE_TEXT_UTF8 = "text/plain; charset=UTF-8"
        private const val FORM_DATA_FILE_NAME_FIELD = "Filedata"
        private const val FORM_DATA_TYPE_FIELD = "type"
        private const val HEADER_CONTENT_DISPOSITION = "Content-Disposition"
        private const val HEADER_CONTENT_TYPE = "Content-type"
        private const val HEADER_CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding"
        private const val HEADER_USER_AGENT = "User-Agent"
        private const val HEADER_COOKIE = "Cookie"

        private fun createBoundary(): String {
            // The boundary is the current time in milliseconds as lowercase hex, e.g. 255 ms gives
            // "ff".
            return java.lang.Long.toHexString(System.currentTimeMillis())
        }

        private fun cookieHeader(cookies: String): HttpHeader {
            return HttpHeader(name = HEADER_COOKIE, value = cookies)
        }

        private fun userAgentHeader(userAgent: String): HttpHeader {
            return HttpHeader(name = HEADER_USER_AGENT, value = userAgent)
        }
    }

    /**
     * The boundary is computed once per instance, so every upload through this object reuses the
     * same one.
     */
    private val boundary by lazy { createBoundary() }

    override suspend fun uploadImage(
        webImageUploadRequest: RemoteWebImageUploadInput
    ): RemoteWebImageUploadResponse {
        val webImageUploadApi = createApi(webImageUploadRequest.userAgent, webImageUploadRequest.cookies)
        val file = createFilePart(webImageUploadRequest.filePath)
        val type = createTypePart(webImageUploadRequest.type)

        val response = webImageUploadApi.upload(file = file, type = type)
        // A non-2xx status and a successful reply with an empty body both end in Unexpected.
        return if (response.isSuccessful) {
            response.body() ?: throw Unexpected()
        } else {
            throw Unexpected()
        }
    }

    private fun createApi(userAgent: String, cookies: String): WebImageUploadApi {
        val headers = mutableListOf<() -> HttpHeader>()
        // Headers are stored as lambdas, so their values are produced when the client evaluates
        // them.
        headers.add { cookieHeader(cookies) }
        headers.add { userAgentHeader(userAgent) }
        headers.add { HttpHeader(name = HEADER_CONTENT_TYPE, value = "multipart/form-data; boundary=$boundary") }
        // Assigning the list replaces the client's current dynamic headers; the client is shared,
        // so these headers apply to its later requests too.
        httpClient.dynamicHeaders = headers
        // The base URL function is called on each upload, so a changed URL takes effect on the
        // next call.
        return httpClient.create(WebImageUploadApi::class.java, dynamicWebBaseUrl())
    }

    private fun createFilePart(filePath: String): MultipartBody.Part {
        val file = File(filePath)
        val headers = Headers.headersOf(
            HEADER_CONTENT_DISPOSITION,
            "form-data; name=\"$FORM_DATA_FILE_NAME_FIELD\"; filename=\"${file.name}\"",
            HEADER_CONTENT_TRANSFER_ENCODING,
            "binary"
        )
        // The file is always labelled image/jpeg, whatever its actual format or extension.
        return MultipartBody.Part.create(headers, file.asRequestBody(MEDIA_TYPE_JPEG.toMediaType()))
    }

    private fun createTypePart(type: String): MultipartBody.Part {
        val headers = Headers.headersOf(
            HEADER_CONTENT_DISPOSITION,
            "form-data; name=\"$FORM_DATA_TYPE_FIELD\";",
            HEADER_CONTENT_TRANSFER_ENCODING,
            "binary"
        )
        // The type value goes as UTF-8 plain text in the "type" form field, with no filename.
        return MultipartBody.Part.create(headers, type.toRequestBody(MEDIA_TYPE_TEXT_UTF8.toMediaType()))
    }
}
