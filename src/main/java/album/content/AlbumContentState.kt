package album.content

import com.lorlera.android.features.feature.album.presentation.model.Album

/** The album the content screen shows was loaded. */
sealed class AlbumContentState {
    class Loaded(val album: Album) : AlbumContentState()
}
