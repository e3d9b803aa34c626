package app.albumlist

import com.lorlera.android.multi.multi.home.presentation.model.album.Album

/**
 * Outcome of entering an album code: the album was found and the user still has to join it, or
 * the user was added to the album.
 */
sealed class AlbumListState {
    class AlbumLoaded(val album: Album) : AlbumListState()
    class UserAdded(val albumCode: String) : AlbumListState()
}
