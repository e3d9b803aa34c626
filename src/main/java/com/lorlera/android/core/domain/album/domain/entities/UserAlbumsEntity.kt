package com.lorlera.android.core.domain.album.domain.entities

/** The user's albums, split as the server sends them: weddings to come and weddings past. */
class UserAlbumsEntity(
    val futureAlbums: List<AlbumEntity>?,
    val pastAlbums: List<AlbumEntity>?
)
