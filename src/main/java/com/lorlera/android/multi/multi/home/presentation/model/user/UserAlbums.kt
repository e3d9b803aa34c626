/*
 * Splits a user's albums into future and past lists, both empty by default.
 */
package com.lorlera.android.multi.multi.home.presentation.model.user

import androidx.annotation.Keep

import com.lorlera.android.multi.multi.home.presentation.model.album.Album

@Keep
class UserAlbums(
    val futureAlbums: List<Album> = emptyList(),
    val pastAlbums: List<Album> = emptyList()
)
