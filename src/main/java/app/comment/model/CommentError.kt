/*
 * Closed set of comment-operation failures, each a singleton ErrorResponse subtype, so a when over
 * CommentError can be exhaustive without an else branch.
 */
package app.comment.model

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class CommentError: ErrorResponse() {
    data object GuestNotUnhidden : CommentError()
    data object CommentNotUnhidden : CommentError()
    data object CommentNotHidden : CommentError()
    data object CommentNotDeleted : CommentError()
    data object CommentNotInserted : CommentError()
    data object CommentsNotReceived : CommentError()
    data object CommentNotReported : CommentError()
}
