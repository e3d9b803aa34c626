/*
 * Declares the calls the album features use for the session's album: remote reads, paged
 * interaction fetches, comment and like actions, deletions, flag switches in enable/disable pairs,
 * and reads of the current album's fields and hidden ids. currentAlbumFlow is the one member that
 * is not suspend; it returns a stream to collect instead of a single result.
 */
package album.domain.repository

import com.lorlera.android.core.domain.album.domain.entities.AlbumEntity
import com.lorlera.android.core.domain.album.domain.entities.AlbumGuestInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumMedia
import com.lorlera.android.core.domain.album.domain.entities.AlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.Comment
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.album.domain.entities.Like
import com.lorlera.android.core.domain.album.domain.entities.LikeItemEntity
import com.lorlera.android.core.domain.album.domain.entities.UserAlbumsEntity
import kotlinx.coroutines.flow.Flow
import okhttp3.MultipartBody

/**
 * Album data of the current session: the stored album, its remote state and the ids of the items
 * the user hid. Implemented by album.data.repository.AlbumRepositoryImpl; the album use cases
 * reach it under several package names (see the type aliases next to them).
 */
interface AlbumRepository {
    suspend fun getUsersAlbums(): UserAlbumsEntity
    fun currentAlbumFlow(): Flow<AlbumEntity>
    suspend fun getAlbumByCode(albumCode: String): AlbumEntity
    /**
     * This is getUsersAlbums plus a country code and a phone id. deleteAlbum and
     * deleteAlbumWithCountryCode pair up the same way.
     */
    suspend fun getUsersAlbumsWithCountryCode(countryCode: String, phoneId: String): UserAlbumsEntity
    suspend fun getAlbumResponse(): AlbumResponse
    suspend fun getCurrentAlbum(): AlbumEntity
    suspend fun setAlbumUrlPath(url: String): AlbumEntity
    suspend fun getHiddenGuestIds(): List<String>?
    suspend fun getCurrentAlbumNameWithDate(): String
    suspend fun uploadCoverPhoto(partFile: MultipartBody.Part): AlbumEntity
    suspend fun getAlbumInteraction(page: Int): AlbumInteraction
    /**
     * Unlike getAlbumInteraction, which takes only a page, this fetch also takes the guest id and
     * returns the guest-specific type.
     */
    suspend fun fetchAlbumInteraction(guestId: String, page: Int): AlbumGuestInteraction
    suspend fun sendAlbumByEmail(): Boolean
    suspend fun fetchAlbumItems(): AlbumMedia
    suspend fun getComments(photoId: String): List<CommentItem>
    suspend fun getLikes(photoId: String): List<LikeItemEntity>
    suspend fun insertComment(comment: String, photoId: String): Comment
    suspend fun likeMedia(mediaId: String): Like
    /**
     * Deletions report their outcome as a Boolean. The media, comment and album deletes each take
     * their target id as a String.
     */
    suspend fun deletePhotoOrVideo(elementId: String): Boolean
    suspend fun deleteCommentById(commentId: String): Boolean
    suspend fun changeAlbumName(title: String): AlbumResponse
    suspend fun deleteAlbum(albumCode: String): Boolean
    suspend fun disableWebsite()
    suspend fun enableWebsite()
    suspend fun disableShareContent()
    suspend fun enableShareContent()
    suspend fun getGuest(guestId: String): Guest
    /**
     * An overload of getGuest that adds a page number to the guest id.
     */
    suspend fun getGuest(guestId: String, page: Int): Guest
    suspend fun enableDownloads()
    suspend fun disableDownloads()
    suspend fun enableShareAlbum()
    suspend fun disableShareAlbum()
    /**
     * lockAlbum and unlockAlbum have no same-named counterpart in LocalAlbumDataSource, whose
     * nearest calls are markAlbumInvalid and markAlbumValid.
     */
    suspend fun lockAlbum()
    suspend fun unlockAlbum()
    suspend fun canShareMedia(): Boolean
    suspend fun canDownloadMedia(): Boolean
    suspend fun getCurrentAlbumCode(): String?
    suspend fun getWeddingDate(): String
    suspend fun getAlbumWebsite(): String?
    suspend fun getCurrentAlbumName(): String?
    suspend fun getHiddenContentIds(): List<String>?
    suspend fun getHiddenCommentIds(): List<String>?
    suspend fun isAlbumOwner(): Boolean
    suspend fun deleteAlbumWithCountryCode(albumCode: String, countryCode: String, phoneId: String): Boolean
}
