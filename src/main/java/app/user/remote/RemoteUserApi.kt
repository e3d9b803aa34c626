/*
 * Declares the Retrofit endpoints for the current user. Two GET calls read the profile, and three
 * POST calls to the same update path send changes as form fields, a field map, or a multipart file
 * part. Each call suspends and returns the raw Response with a PojoResultAndError body, so the
 * caller must check the HTTP status and then pick the result or the error.
 */
package app.user.remote

import com.lorlera.android.core.domain.user.data.remote.model.RemoteProfileInfoResponse
import com.lorlera.android.core.domain.user.data.remote.model.RemoteUserResponse
import com.bravatec.android.lib.base.classes.PojoResultAndError
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface RemoteUserApi {

    /**
     * Shares its path with getUserSettings; only this call also sends the album code, as id_album.
     */
    @GET("users/current")
    suspend fun getUserInfo(
        @Query("id_phone") idPhone: String,
        @Query("id_album") albumCode: String,
    ): Response<PojoResultAndError<RemoteProfileInfoResponse>>

    @GET("users/current")
    suspend fun getUserSettings(
        @Query("id_phone") idPhone: String
    ): Response<PojoResultAndError<RemoteProfileInfoResponse>>

    @FormUrlEncoded
    @POST("users/update")
    suspend fun updateNotifications(
        @Field("app_notifications_likes") likes: Int?,
        @Field("app_notifications_comments") comments: Int?,
        @Field("app_notifications_photo") newSource: Int?,
        @Field("id_phone") idPhone: String
    ): Response<PojoResultAndError<RemoteProfileInfoResponse>>

    @FormUrlEncoded
    @POST("users/update")
    suspend fun updateUser(
        @Field("id_phone") idPhone: String,
        @FieldMap fields: Map<String, String>
    ): Response<PojoResultAndError<RemoteUserResponse>>

    /**
     * The file travels as a multipart part, while id_phone goes in the query string rather than as
     * a part.
     */
    @Multipart
    @POST("users/update")
    suspend fun updateUserPhoto(
        @Part file: MultipartBody.Part,
        @Query("id_phone") phoneId: String,
    ): Response<PojoResultAndError<RemoteUserResponse>>
}
