/*
 * Defines the Retrofit multipart POST to uploaders/appUploader.php with a file part and a type
 * part. It returns the raw Response so the caller can check the status.
 */
package app.web.upload

import com.lorlera.android.core.domain.web.data.remote.model.RemoteWebImageUploadResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface WebImageUploadApi {

    @Multipart
    @POST("uploaders/appUploader.php")
    suspend fun upload(
        @Part file: MultipartBody.Part,
        @Part type: MultipartBody.Part
    ): Response<RemoteWebImageUploadResponse>
}
