/*
 * Declares the contract for a store of album content kept as an AlbumContentState. Callers observe
 * that state through an Observer bound to a LifecycleOwner. They ask for media or interactions to
 * be fetched or refreshed, and push edits to hidden flags, likes, comments, user info and media
 * items. Most edits are suspend functions. addLike, findMediaById, addNewMedia and deleteMedia are
 * plain calls, as are the observer, clear, release and fetch or refresh methods.
 */
package app.album.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.Like
import com.lorlera.android.core.domain.album.domain.entities.LikeUser
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUserInfo
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.domain.album.domain.entities.UserAlbumData

interface AlbumContentRepository {
    /**
     * Chooses whether fetchContent and refreshContent act on the album's media or on its
     * interactions.
     */
    enum class ContentType {
        MEDIA,
        INTERACTIONS
    }

    /**
     * The in-projection lets an observer typed to any supertype of AlbumContentState be
     * registered, while removeObserver is keyed by the LifecycleOwner alone.
     */
    fun observeAlbumInfo(owner: LifecycleOwner, observer: Observer<in AlbumContentState>)
    fun removeObserver(owner: LifecycleOwner)
    fun clear()
    fun release()
    fun fetchContent(contentType: ContentType)
    fun refreshContent(contentType: ContentType)
    fun replaceAlbumInfo(newAlbumInfo: AlbumContentState)
    fun updateAlbumInfo(newAlbumInfo: AlbumContentState)
    suspend fun setMediaHidden(mediaId: String, isHidden: Boolean)
    suspend fun setGuestHidden(guestId: String, isHidden: Boolean)
    suspend fun setCommentHidden(commentId: String, isHidden: Boolean)
    fun addLike(itemId: String, like: Like, user: User)
    suspend fun updateLikes(itemId: String, likes: List<LikeUser>)
    suspend fun addComment(itemId: String, commentItem: CommentItem, commentsQuantity: Int)
    suspend fun setComments(itemId: String, comments: List<CommentItem>)
    suspend fun deleteComment(itemId: String, commentId: String)
    suspend fun updateUserInfo(userInfo: MediaUserInfo)
    suspend fun deleteItem(itemId: String)
    fun findMediaById(mediaId: String?): Media?
    fun addNewMedia(newItem: Media): Boolean
    fun deleteMedia(item: Media)
    suspend fun updateAlbumData(value: UserAlbumData?)
}
