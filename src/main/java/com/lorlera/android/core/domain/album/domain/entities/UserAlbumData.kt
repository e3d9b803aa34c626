package com.lorlera.android.core.domain.album.domain.entities

/**
 * Album content handed to the album info holder: the album media, a guest's media, a page of
 * interactions or activities, or a single media item.
 */
sealed interface UserAlbumData
