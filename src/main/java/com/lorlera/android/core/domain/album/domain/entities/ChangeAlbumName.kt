/*
 * Pairs an album with its name-with-date strings before and after a rename, returned as an
 * AlbumResponse.
 */
package com.lorlera.android.core.domain.album.domain.entities

data class ChangeAlbumName(
        val album: AlbumEntity,
        val oldNameWithDate: String,
        val newNameWithDate: String
) : AlbumResponse
