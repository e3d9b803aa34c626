package album.content

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The user's own album could not be loaded. */
sealed class AlbumContentError : ErrorResponse() {
    data object Generic : AlbumContentError()
}
