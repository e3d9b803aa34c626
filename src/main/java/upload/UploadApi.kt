/*
 * Declares the Retrofit endpoints for uploading album photos and for videos: fetching Amazon
 * credentials, reporting an uploaded video with its thumbnail, and checking transcoding status.
 * Paths are relative, so they resolve against the base URL the caller gives HttpClient. Every
 * method returns a Retrofit Response wrapping PojoResultAndError, so HTTP errors come back as
 * values and the caller must check isSuccessful and the error field itself.
 */
package upload

import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonCredentialsResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonJobResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemoteAmazonTranscodingResponse
import com.lorlera.android.core.upload.api.data.datasources.remote.model.RemotePhotoResponse
import com.bravatec.android.lib.base.classes.PojoResultAndError
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface UploadApi {
    /**
     * The file goes in the multipart body, while the album and phone ids travel as URL query
     * parameters.
     */
    @Multipart
    @POST("albums/photos")
    suspend fun uploadPhoto(
        @Part file: MultipartBody.Part,
        @Query("id_album") albumCode: String,
        @Query("id_phone") phoneId: String,
    ): Response<PojoResultAndError<RemotePhotoResponse>>

    @GET("albums/videos/getAWSDeveloperIdentity")
    suspend fun getAmazonCredentials(
        @Query("id_phone") phoneId: String,
        @Query("id_album") albumCode: String,
    ): Response<PojoResultAndError<RemoteAmazonCredentialsResponse>>

    /**
     * A POST whose data is all in the query string; it declares no request body.
     */
    @POST("albums/videos/new")
    suspend fun notifyVideoUploadedToAmazon(
        @Query("id_phone") phoneId: String,
        @Query("id_album") albumCode: String,
        @Query("fileName") amazonVideoName: String,
        @Query("thumbnail") amazonThumbnailName: String,
    ): Response<PojoResultAndError<RemoteAmazonJobResponse>>

    /**
     * FieldMap requires FormUrlEncoded; each map entry is sent as one form field, and no album id
     * is sent with this request.
     */
    @FormUrlEncoded
    @POST("albums/videos/check")
    suspend fun checkVideoTranscodingStatus(
        @Query("id_phone") phoneId: String,
        @FieldMap pendingVideos: Map<String, String>,
    ): Response<PojoResultAndError<List<RemoteAmazonTranscodingResponse>>>
}
