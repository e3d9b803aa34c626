package model

/** Result of the album creation form. */
sealed class AlbumCreationState {
    data object Created : AlbumCreationState()
}
