/*
 * Results of album website actions: a changed Album, or the website turned on or off.
 */
package album.settings2

import com.lorlera.android.features.settings.presentation.models.Album

sealed class AlbumWebsiteState {
    class AlbumChanged(val album: Album): AlbumWebsiteState()
    data object WebsiteEnabled: AlbumWebsiteState()
    data object WebsiteDisabled: AlbumWebsiteState()
}
