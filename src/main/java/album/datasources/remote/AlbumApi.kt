/*
 * Declares the album backend's HTTP endpoints as a Retrofit interface: Retrofit builds the
 * implementation at runtime and resolves each relative path against its base URL. Every method is
 * a suspend function returning Response<PojoResultAndError<T>>, so an HTTP error status arrives as
 * a Response to inspect rather than as an exception, while connection failures still throw. Most
 * calls carry the album code as id_album and the phone id as id_phone. These go in the form body
 * for @FormUrlEncoded POSTs and in the query string for GET, DELETE and the multipart upload.
 */
package album.datasources.remote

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
import com.bravatec.android.lib.base.classes.PojoResultAndError
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Parameter order differs between methods (getGuestMedia puts phoneId before albumCode, toggleLike
 * puts the path value last), so positional arguments must follow each signature. Retrofit binds
 * each value by its annotation key, not by its Kotlin name.
 */
interface AlbumApi {

    /**
     * The file part is passed whole, so its form-data name and filename come from how the caller
     * built the MultipartBody.Part. The album and phone ids travel in the query string, not as
     * extra parts.
     */
    @Multipart
    @POST("auth/users/album/photo")
    suspend fun uploadPhoto(
        @Part file: MultipartBody.Part,
        @Query("id_album") albumCode: String,
        @Query("id_phone") phoneId: String
    ): Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * Retrofit substitutes elementId into the path URL-encoded, and the DELETE carries no body, so
     * the ids go in the query. The body type is Boolean?, so the caller can receive null.
     */
    @DELETE("users/photos/{elementId}")
    suspend fun deletePhoto(
        @Path("elementId") elementId: String,
        @Query("id_album") albumCode: String,
        @Query("id_phone") phoneId: String
    ): Response<PojoResultAndError<Boolean?>>

    @FormUrlEncoded
    @POST("auth/users/album/url")
    suspend fun setAlbumUrlPath(
        @Field("url") url: String,
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String
    ): Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * This is the only call keyed by album code alone, with no id_phone, and it sits under the
     * auth/ prefix.
     */
    @FormUrlEncoded
    @POST("auth/albums/locked")
    suspend fun getLockedAlbum(@Field("id_album") albumCode: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * Posts to albums/enable/share/album, a different path from enableShare (albums/enable/share).
     * disableAlbumShare and disableShare pair up the same way.
     */
    @FormUrlEncoded
    @POST("albums/enable/share/album")
    suspend fun enableAlbumShare(@Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    @FormUrlEncoded
    @POST("albums/lock")
    suspend fun lockAlbum(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    @FormUrlEncoded
    @POST("albums/disable/website")
    suspend fun disableWebsite(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * The path key is id while the Kotlin name is commentId, and the query key is id_phone while
     * the name is idPhone. Only the annotation values reach the request.
     */
    @DELETE("users/comments/{id}")
    suspend fun deleteComment(
        @Path("id") commentId: String,
        @Query("id_album") albumCode: String, @Query("id_phone") idPhone: String):
            Response<PojoResultAndError<Boolean?>>

    @FormUrlEncoded
    @POST("albums/enable/downloads")
    suspend fun enableDownloads(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    @FormUrlEncoded
    @POST("albums/unlock")
    suspend fun unlockAlbum(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    @GET("albums/current")
    suspend fun getCurrentAlbum(
        @Query("id_album") albumCode: String, @Query("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * page is sent as a plain query number, and the caller chooses which page to fetch, since
     * nothing here carries a cursor.
     */
    @GET("albums/guests/{guest_id}/activity")
    suspend fun getGuestActivity(
        @Path("guest_id") guestId: String, @Query("id_album") albumCode: String,
        @Query("id_phone") phoneId: String, @Query("page") page: Int
    ): Response<PojoResultAndError<RemoteAlbumGuestInteractionsResponse>>

    /**
     * The photo id goes into the path, while the comment text, phone id and album code go into the
     * form body. Retrofit form-encodes the text, so callers pass it raw.
     */
    @FormUrlEncoded
    @POST("albums/photos/{id}/comments")
    suspend fun addComment(
        @Path("id") photoId: String,
        @Field("id_phone") phoneId: String, @Field("comment") comment: String, @Field("id_album") albumCode: String):
            Response<PojoResultAndError<RemoteCommentResponse>>

    @FormUrlEncoded
    @POST("albums/enable/share")
    suspend fun enableShare(@Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * Takes only the phone id; no album code is sent.
     */
    @GET("users/albums")
    suspend fun getUserAlbums(
        @Query("id_phone") phoneId: String): Response<PojoResultAndError<RemoteUserAlbumsResponse>>

    @FormUrlEncoded
    @POST("albums/disable/share")
    suspend fun disableShare(@Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    @GET("albums/activity")
    suspend fun getAlbumActivity(
        @Query("id_album") albumCode: String, @Query("id_phone") phoneId: String, @Query("page") page: Int):
            Response<PojoResultAndError<RemoteAlbumInteractionsResponse>>

    @GET("albums/photos")
    suspend fun getMedia(
        @Query("id_album") albumCode: String, @Query("id_phone") phoneId: String):
            Response<PojoResultAndError<List<RemoteMediaResponse>>>

    @FormUrlEncoded
    @POST("albums/enable/website")
    suspend fun enableWebsite(@Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * Shares its path with toggleLike: this GET reads the list, while toggleLike POSTs to the same
     * URL.
     */
    @GET("albums/photos/{id}/likes")
    suspend fun getPhotoLikes(
        @Path("id") photoId: String, @Query("id_album") albumCode: String,
        @Query("id_phone") phoneId: String):
            Response<PojoResultAndError<List<RemoteLikeResponse>>>

    @FormUrlEncoded
    @POST("auth/guests/leave")
    suspend fun leaveAlbum(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<Boolean?>>

    @FormUrlEncoded
    @POST("albums/disable/downloads")
    suspend fun disableDownloads(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * The body type is Any, so the payload is not bound to a model and callers must inspect it
     * themselves.
     */
    @FormUrlEncoded
    @POST("albums/download")
    suspend fun downloadAlbum(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<Any>>

    @FormUrlEncoded
    @POST("albums/disable/share/album")
    suspend fun disableAlbumShare(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    @GET("albums/photos/{id}/comments")
    suspend fun getPhotoComments(
        @Path("id") photoId: String, @Query("id_album") albumCode: String,
        @Query("id_phone") idPhone: String):
            Response<PojoResultAndError<List<RemoteItemResponse>>>

    /**
     * Parameter order here is guestId, phoneId, albumCode, unlike getGuestActivity. Kotlin callers
     * that omit page send page=1.
     */
    @GET("albums/guests/{guest_id}/photos")
    suspend fun getGuestMedia(
        @Path("guest_id") guestId: String, @Query("id_phone") phoneId: String,
        @Query("id_album") albumCode: String, @Query("page") page: Int = 1):
            Response<PojoResultAndError<RemoteGuestResponse>>

    @FormUrlEncoded
    @POST("albums/title")
    suspend fun updateTitle(
        @Field("title") title: String,
        @Field("id_album") albumCode: String,
        @Field("id_phone") phoneId: String):
            Response<PojoResultAndError<RemoteAlbumResponse>>

    /**
     * The path value comes last in the Kotlin signature but fills {photoId} in the URL. The
     * response body is a RemoteLikeUnlikeResponse, not the album.
     */
    @FormUrlEncoded
    @POST("albums/photos/{photoId}/likes")
    suspend fun toggleLike(
        @Field("id_album") albumCode: String, @Field("id_phone") phoneId: String, @Path("photoId") mediaId: String):
            Response<PojoResultAndError<RemoteLikeUnlikeResponse>>

    /**
     * The empty companion lets extension functions be declared on AlbumApi.Companion.
     */
    companion object
}
