/*
 * Maps the string resource ids used by the comment and like screens to names that describe each
 * text's role, so those screens refer to one object rather than to R directly.
 */
package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CommentsActivity.kt, LikesActivity.kt.
 */
object CommentsStrings {

    val reportedToastFormat = R.string.action_done_message
    val userLabel = R.string.album_user
    val reportedLabel = R.string.album_reported
    val deleteCommentTitle = R.string.delete_comment_title
    val deleteAction = R.string.delete
    val cancelAction = R.string.cancel
    val reportAction = R.string.report
    val blockAction = R.string.block
    val confirmActionFormat = R.string.confirm_action_message
    val hideAction = R.string.hide
    val hiddenUserLabel = R.string.album_hidden_user
    val confirmGuestActionMessage = R.string.action_confirmation_message
    val guestActionLabel = R.string.hidden_guest_action
    val guestActionSubject = R.string.guest
    /**
     * Same id as cancelAction: both read R.string.cancel, so either name gives the same text.
     */
    val cancel = R.string.cancel
}
