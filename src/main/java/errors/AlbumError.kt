package errors

import com.bravatec.android.lib.base.classes.ErrorResponse

/** An album error shown as an alert the user may leave the screen from. */
sealed class AlbumError : ErrorResponse() {
    data object AlertError : AlbumError()
}
