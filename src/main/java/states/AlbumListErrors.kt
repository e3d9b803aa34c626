package states

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Album list errors shown as the album error message or as the default error dialog. */
sealed class AlbumListErrors : ErrorResponse() {
    data object MessageResourceError : AlbumListErrors()
    data object DefaultDialogError : AlbumListErrors()
}
