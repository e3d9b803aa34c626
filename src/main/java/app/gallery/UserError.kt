package app.gallery

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The user is locked out of the album or no longer exists. */
sealed class UserError : ErrorResponse() {
    class UserLocked : UserError()
    class UserNotFound : UserError()
    class LockedInAlbum : UserError()
    class NotFound : UserError()
}
