package onboarding.result

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Errors of the guest access view model: the album was not found (with the server message), or unknown. */
sealed class AlbumError(message: String? = null) : ErrorResponse(message) {
    class NotFound(message: String?) : AlbumError(message)
    data object Unknown : AlbumError()
}
