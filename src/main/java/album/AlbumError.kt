package album

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The album code typed on the join screen matches no album. */
sealed class AlbumError : ErrorResponse() {
    data object NotFound : AlbumError()
}
