/*
 * Lists the album feature's failure cases as singleton ErrorResponse subtypes, grouped by area:
 * media, email and data requests, comment hiding, likes, reports and album loading.
 */
package app.album

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Being sealed, every ErrorState case is declared here, so a `when` over it can be exhaustive.
 */
sealed class ErrorState : ErrorResponse() {
    data object MediaNotDownloaded : ErrorState()
    data object MediaNotReceived : ErrorState()
    data object DeleteMediaNotDone : ErrorState()
    data object EmailNotSent : ErrorState()
    data object AllDataRequestNotReceived : ErrorState()

    //Comments
    data object ContentNotHidden : ErrorState()
    data object ContentNotUnhidden : ErrorState()
    data object GuestNotUnhidden : ErrorState()
    data object CommentNotUnhidden : ErrorState()
    data object CommentsRefreshedError : ErrorState()

    //Likes
    data object LikeUnlikeNotDone : ErrorState()
    data object LikesRefreshedError : ErrorState()

    //Reports
    data object ContentNotReported : ErrorState()

    // Album
    data object AlbumNotReceived : ErrorState()
    data object AlbumInteractionsNotReceived : ErrorState()
}
