/*
 * Defaults to an empty media list and COLLECTION; not a data class, so equality compares
 * references.
 */
package com.lorlera.android.core.domain.album.domain.entities

import androidx.annotation.Keep

@Keep
class AlbumMedia(val mediaList: MutableList<Media> = mutableListOf(), var updateType: UpdateType = UpdateType.COLLECTION) : UserAlbumData
