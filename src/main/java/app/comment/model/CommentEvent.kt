/*
 * Closed set of comment outcomes: the class variants carry payloads such as comment lists, a
 * deleted id or a user id, while the data objects only signal success.
 */
package app.comment.model

import com.lorlera.android.core.domain.album.domain.entities.CommentItem

sealed class CommentEvent {
    /**
     * These variants are plain classes, so two instances compare by identity, not content.
     */
    class UserComments(val comments: List<CommentItem>, val userId: String) : CommentEvent()
    class CommentDeleted(val id: String) : CommentEvent()
    class CommentsLoaded(val comments: List<CommentItem>) : CommentEvent()
    data object CommentHidden : CommentEvent()
    data object CommentUnhidden : CommentEvent()
    data object GuestUnhidden : CommentEvent()
    data object CommentReported : CommentEvent()
}
