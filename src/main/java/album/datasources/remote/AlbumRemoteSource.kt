/*
 * Declares the album operations as suspend functions that return model objects directly instead of
 * AlbumApi's Response<PojoResultAndError<T>> wrapper. Non-null return types oblige an
 * implementation to yield a value or throw, while nullable ones let it return null. Methods with
 * no declared result, such as the enable, disable, lock and unlock calls, give the caller nothing
 * back. Several signatures order their arguments differently from the matching AlbumApi methods,
 * so an implementation must map them by name.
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
import okhttp3.MultipartBody

interface AlbumRemoteSource {

    suspend fun uploadPhoto(
        partFile: MultipartBody.Part,
        albumCode: String,
        phoneId: String
    ): RemoteAlbumResponse

    /**
     * elementId comes last here but first in AlbumApi.deletePhoto.
     */
    suspend fun deletePhoto(
        albumCode: String,
        phoneId: String,
        elementId: String
    ): Boolean

    suspend fun setAlbumUrlPath(
        url: String,
        albumCode: String, phoneId: String
    ): RemoteAlbumResponse

    /**
     * albumCode is nullable, and AlbumApi.getUserAlbums has no album parameter at all.
     */
    suspend fun getUserAlbums(
        albumCode: String?, phoneId: String
    ): RemoteUserAlbumsResponse?

    suspend fun getGuestPhotosPage(
        guestId: String,
        phoneId: String,
        albumCode: String,
        page: Int
    ): RemoteGuestResponse?

    suspend fun getGuestPhotos(
        guestId: String,
        phoneId: String,
        albumCode: String
    ): RemoteGuestResponse?

    suspend fun getLockedAlbum(
        albumCode: String
    ): RemoteAlbumResponse?

    suspend fun enableAlbumShare(
        albumCode: String,
        phoneId: String
    )

    /**
     * Returns Unit even though AlbumApi.lockAlbum answers with a RemoteAlbumResponse, so the
     * updated album is not passed on to the caller.
     */
    suspend fun lockAlbum(
        albumCode: String, phoneId: String
    )

    suspend fun disableWebsite(
        albumCode: String, phoneId: String
    )

    /**
     * commentId comes last here but first in AlbumApi.deleteComment.
     */
    suspend fun deleteComment(
        albumCode: String, phoneId: String, commentId: String
    ): Boolean

    suspend fun enableDownloads(
        albumCode: String, phoneId: String
    )

    suspend fun unlockAlbum(
        albumCode: String, phoneId: String
    )

    suspend fun getCurrentAlbum(
        albumCode: String, phoneId: String
    ): RemoteAlbumResponse?

    suspend fun getGuestActivity(
        guestId: String,
        phoneId: String,
        albumCode: String,
        page: Int
    ): RemoteAlbumGuestInteractionsResponse?

    suspend fun addComment(
        comment: String, albumCode: String, photoId: String, phoneId: String
    ): RemoteCommentResponse?

    suspend fun enableShare(
        albumCode: String, phoneId: String
    )

    /**
     * AlbumApi.leaveAlbum sends only id_album and id_phone; it has no country-code field.
     */
    suspend fun leaveAlbumWithCountryCode(albumCode: String, phoneId: String, countryCode: String): Boolean

    suspend fun disableShare(
        albumCode: String, phoneId: String
    )

    /**
     * phoneId comes first here, while AlbumApi.getAlbumActivity takes albumCode first.
     */
    suspend fun getAlbumActivity(
        phoneId: String, albumCode: String, page: Int
    ): RemoteAlbumInteractionsResponse?

    suspend fun getMedia(
        albumCode: String, phoneId: String
    ): List<RemoteMediaResponse>

    suspend fun enableWebsite(
        albumCode: String, phoneId: String
    )

    suspend fun getPhotoLikes(
        albumCode: String, phoneId: String, photoId: String
    ): List<RemoteLikeResponse>

    suspend fun leaveAlbum(
        albumCode: String, phoneId: String
    ): Boolean

    suspend fun disableDownloads(
        albumCode: String, phoneId: String
    )

    /**
     * Declared Boolean, while the body of AlbumApi.downloadAlbum is typed Any.
     */
    suspend fun downloadAlbum(
        albumCode: String, phoneId: String
    ): Boolean

    suspend fun disableAlbumShare(
        albumCode: String, phoneId: String
    )

    /**
     * The order here is albumCode, photoId, phoneId, while AlbumApi.getPhotoComments takes
     * photoId, albumCode, idPhone.
     */
    suspend fun getPhotoComments(
        albumCode: String, photoId: String, phoneId: String
    ): List<RemoteItemResponse>

    /**
     * AlbumApi.getUserAlbums takes only id_phone, with no country parameter.
     */
    suspend fun getUserAlbumsByCountry(
        phoneId: String,
        countryCode: String
    ): RemoteUserAlbumsResponse?

    suspend fun updateTitle(
        title: String,
        albumCode: String,
        phoneId: String
    ): RemoteAlbumResponse

    /**
     * Nullable, unlike the non-null RemoteAlbumResponse of updateTitle just above.
     */
    suspend fun toggleLike(
        albumCode: String, phoneId: String, mediaId: String
    ): RemoteLikeUnlikeResponse?
}
