package com.lorlera.android.core.domain.album.domain.entities

/**
 * The current album as the repository returns it: AlbumData, or ChangeAlbumName when its title
 * changed since it was stored.
 */
sealed interface AlbumResponse
