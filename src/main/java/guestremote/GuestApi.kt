/*
 * Declares the three guest requests as suspending Retrofit calls. Listing sends the album code and
 * phone id as query parameters, while lock and unlock post them as form fields with the guest id
 * in the path. Each call returns the raw Response around a PojoResultAndError, so the caller
 * checks the status and the error.
 */
package guestremote

import com.bravatec.android.lib.base.classes.PojoResultAndError
import com.lorlera.android.core.domain.guest.data.datasources.remote.model.RemoteGuestResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit interface of the album guest endpoints (albums/guests...). */
internal interface GuestApi {

    /**
     * This is a GET, so album and phone travel in the query string rather than in a body.
     */
    @GET("albums/guests")
    suspend fun getGuests(
        @Query("id_album") albumCode: String,
        @Query("id_phone") phoneId: String
    ): Response<PojoResultAndError<List<RemoteGuestResponse>>>

    @FormUrlEncoded
    @POST("albums/guests/{guestId}/lock")
    suspend fun lockGuest(
        @Path("guestId") guestId: String,
        @Field("id_album") albumCode: String,
        @Field("id_phone") phoneId: String
    ): Response<PojoResultAndError<RemoteGuestResponse>>

    /**
     * Same shape as lockGuest; only the last path segment differs.
     */
    @FormUrlEncoded
    @POST("albums/guests/{guestId}/unlock")
    suspend fun unlockGuest(
        @Path("guestId") guestId: String,
        @Field("id_album") albumCode: String,
        @Field("id_phone") phoneId: String
    ): Response<PojoResultAndError<RemoteGuestResponse>>
}
