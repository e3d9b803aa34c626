/*
 * Every action method returns nothing, so the screen learns outcomes only by observing viewState.
 * Comment actions take a comment id and guest actions a guest id; loading and inserting take no
 * media id.
 */
package app.comments

import androidx.lifecycle.LiveData
import app.album.livedata.AlbumContentRepository
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.multi.multi.home.presentation.model.Country

/** The comments of one media item: loading, writing, deleting and moderating them. */
interface CommentsViewModel {
    /**
     * Mutable and read by the by-photo methods, which take no id of their own, so it has to be set
     * before they run.
     */
    var photoId: String
    val viewState: LiveData<ViewState>
    val country: Country
    val sessionUserId: String
    fun getCommentsByPhotoId()
    fun insertCommentByPhotoId(comment: String)
    fun deleteCommentById(commentId: String)
    fun reportComment(commentId: String)
    fun hideComment(commentId: String)
    fun unhideComment(commentId: String)
    fun unhideGuest(guestId: String)
    fun hideGuest(guestId: String)
    fun reportGuest(guestId: String)
    fun getAlbumInfo(): AlbumContentRepository
    fun isLoggedIn(): Boolean
    fun logOut()
}
