package guests.state

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Unexpected failures of loading, locking, unlocking or unhiding guests. */
sealed class GuestErrorResponses : ErrorResponse() {
    data object LoadUnexpected : GuestErrorResponses()
    data object LockUnexpected : GuestErrorResponses()
    data object UnlockUnexpected : GuestErrorResponses()
    data object UnhideUnexpected : GuestErrorResponses()
}
