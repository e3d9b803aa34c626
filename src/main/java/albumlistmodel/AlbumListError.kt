/*
 * Each case is a data object, so there is one instance per failure, and a when over this sealed
 * class can match the cases exhaustively.
 */
package albumlistmodel

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Failures of the album list screen. */
sealed class AlbumListError : ErrorResponse() {
    data object GeneralError : AlbumListError()
    data object LogOutError : AlbumListError()
    data object ManageChangeAlbumError : AlbumListError()
    data object UserAlbumsError : AlbumListError()
}
