/*
 * Models the results of album settings calls as one sealed type: a loaded Album, a new title, and
 * one object for the cover photo change and for each toggled setting.
 */
package album.settings2

import com.lorlera.android.features.settings.presentation.models.Album

sealed class AlbumState {
    /**
     * These are plain classes, not data classes, so two instances holding the same value are still
     * unequal.
     */
    class AlbumLoaded(val album: Album): AlbumState()
    class AlbumTitleUpdate(val title: String): AlbumState()
    data object AlbumCoverPhotoUpdate: AlbumState()
    data object AlbumLocked: AlbumState()
    data object AlbumUnlocked: AlbumState()
    data object AlbumShareAlbumEnabled: AlbumState()
    data object AlbumShareAlbumDisabled: AlbumState()
    data object AlbumDownloadsEnabled: AlbumState()
    data object AlbumDownloadsDisabled: AlbumState()
    data object AlbumShareContentEnabled: AlbumState()
    data object AlbumShareContentDisabled: AlbumState()
}
