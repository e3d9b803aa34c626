package com.lorlera.android.features.feature.album.presentation.model

/** The user's albums: weddings to come and weddings past (converted from UserAlbumsEntity). */
class UserAlbum(
    val futureAlbums: List<Album> = emptyList(),
    val pastAlbums: List<Album> = emptyList()
)
