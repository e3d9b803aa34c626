/*
 * Failure cases for guest operations, mostly mirroring the GuestState results, plus hide and
 * unhide failures that have no success counterpart there.
 */
package app.album.guest

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Extending ErrorResponse lets these cases go wherever an ErrorResponse is expected; each data
 * object carries no detail and equals only itself.
 */
sealed class GuestStatusError : ErrorResponse() {
    data object UserIdNotReceived : GuestStatusError()

    data object UserInfoNotReceived : GuestStatusError()

    data object GuestNotReceived : GuestStatusError()

    data object GuestNotLocked : GuestStatusError()

    data object GuestNotUnlocked : GuestStatusError()

    data object GuestNotReported : GuestStatusError()

    data object GuestNotHidden : GuestStatusError()

    data object GuestNotUnhidden : GuestStatusError()
}
