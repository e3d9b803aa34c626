package album

import com.lorlera.android.multi.onboarding.presentation.model.Album

/** The album code typed on the join screen belongs to this album. */
sealed class AlbumResult {
    class Found(val album: Album) : AlbumResult()
}
