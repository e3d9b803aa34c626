/*
 * Declares the auth endpoints for Retrofit, with paths relative to the client's base URL.
 * FormUrlEncoded POSTs send their fields as a form body, and the single GET sends a query
 * parameter. Each call returns the Response wrapper, so the caller sees the HTTP status alongside
 * the {result, error} envelope.
 */
package auth.remote.datasource

import com.bravatec.android.lib.base.classes.PojoResultAndError
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAlbumResponse
import com.lorlera.android.core.domain.auth.data.datasources.remote.model.RemoteAuthResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit interface of the auth endpoints RemoteAuthDataSourceImpl calls. Every answer is the
 * API envelope {result, error}.
 */
internal interface RemoteAuthApi {

    /**
     * Only mail and password are sent. No album field is part of this request.
     */
    @FormUrlEncoded
    @POST("auth/users/login")
    suspend fun authenticateWithCredentials(
        @Field("mail") email: String,
        @Field("password") password: String
    ): Response<PojoResultAndError<RemoteAuthResponse>>

    /**
     * FieldMap sends each map entry as its own form field, so the map keys must be the server's
     * field names.
     */
    @FormUrlEncoded
    @POST("auth/guests/register")
    suspend fun registerGuest(@FieldMap fields: Map<String, String>): Response<PojoResultAndError<RemoteAuthResponse>>

    /**
     * Only id_phone is sent as a query parameter. No album code is part of this request.
     */
    @GET("auth/guests/current")
    suspend fun getGuestInfoWithPhoneIdAndAlbumCode(
        @Query("id_phone") phoneId: String
    ): Response<PojoResultAndError<RemoteAuthResponse>>

    /**
     * The result in the envelope is a Boolean.
     */
    @FormUrlEncoded
    @POST("auth/guests/validate")
    suspend fun verifyRegisterEmail(@FieldMap fields: Map<String, String>): Response<PojoResultAndError<Boolean>>

    /**
     * The whole auth response comes back for a single id_phone field.
     */
    @FormUrlEncoded
    @POST("auth/users/ac")
    suspend fun requestAcValue(@Field("id_phone") phoneId: String): Response<PojoResultAndError<RemoteAuthResponse>>

    /**
     * Only the mail field is sent, and the result is a Boolean.
     */
    @FormUrlEncoded
    @POST("auth/users/recovery")
    suspend fun recoverPassword(@Field("mail") email: String): Response<PojoResultAndError<Boolean>>

    /**
     * Posts to the same path, auth/android/register, as registerDeviceToken.
     */
    @FormUrlEncoded
    @POST("auth/android/register")
    suspend fun saveAndroidDevice(@FieldMap fields: Map<String, String>): Response<PojoResultAndError<Any>>

    /**
     * The envelope's result is parsed as RemoteAlbumResponse, not as an auth response.
     */
    @FormUrlEncoded
    @POST("auth/album/create")
    suspend fun createAlbum(@FieldMap fields: Map<String, String>): Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * Same path and signature shape as saveAndroidDevice; only the method name differs.
     */
    @FormUrlEncoded
    @POST("auth/android/register")
    suspend fun registerDeviceToken(@FieldMap fields: Map<String, String>): Response<PojoResultAndError<Any>>

    /**
     * The logout call sends both id_phone and device_token as form fields.
     */
    @FormUrlEncoded
    @POST("auth/android/logout")
    suspend fun deleteDeviceToken(
        @Field("id_phone") phoneId: String,
        @Field("device_token") deviceToken: String
    ): Response<PojoResultAndError<Any>>

    /**
     * id_album and id_phone are sent, and the result is an auth response.
     */
    @FormUrlEncoded
    @POST("auth/users")
    suspend fun addUserToAlbum(
        @Field("id_album") albumCode: String,
        @Field("id_phone") phoneId: String
    ): Response<PojoResultAndError<RemoteAuthResponse>>

    /**
     * Only ac and newPassword are sent. No country field is part of this request.
     */
    @FormUrlEncoded
    @POST("auth/password/restore")
    suspend fun restorePasswordWithCountryCode(
        @Field("ac") ac: String,
        @Field("newPassword") newPassword: String
    ): Response<PojoResultAndError<RemoteAuthResponse>>
}
