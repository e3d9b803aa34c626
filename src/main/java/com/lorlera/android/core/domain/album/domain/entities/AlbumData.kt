/*
 * Wraps one album; the generated equality compares album by reference, because AlbumEntity defines
 * none.
 */
package com.lorlera.android.core.domain.album.domain.entities

data class AlbumData(val album: AlbumEntity) : AlbumResponse
