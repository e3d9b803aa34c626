package likestates

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Failures of the likes screen. */
sealed class LikesError : ErrorResponse() {
    data object UnhideGuestError : LikesError()
    data object LoadLikesError : LikesError()
}
