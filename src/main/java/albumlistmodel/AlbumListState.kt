package albumlistmodel

import com.lorlera.android.multi.multi.home.presentation.model.user.UserAlbums

/**
 * What the album list screen shows next: the user's albums, an album removed from the list, or a
 * move to home or onboarding.
 */
sealed class AlbumListState {
    class AlbumsLoadedState(val albums: UserAlbums) : AlbumListState()
    class DeletedState(val albumId: String) : AlbumListState()
    data object HomeState : AlbumListState()
    data object OnboardingState : AlbumListState()
}
