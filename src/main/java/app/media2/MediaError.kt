/*
 * Failure cases for media work, each a singleton error response.
 */
package app.media2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MediaError : ErrorResponse() {

    data object VideoNotUploaded : MediaError()

    data object AlbumCodeNotLoaded : MediaError()

}
