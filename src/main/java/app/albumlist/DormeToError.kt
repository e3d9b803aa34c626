package app.albumlist

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Failures of opening or joining an album by its code. */
sealed class DormeToError(message: String? = null) : ErrorResponse(message) {
    class Unexpected(message: String) : DormeToError(message)
    data object AddUserAborted : DormeToError()
    data object Unknown : DormeToError()
    data object Generic : DormeToError()
}
