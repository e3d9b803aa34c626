package com.lorlera.android.core.upload.api.data.datasources.remote.model

import lh.c_2

/**
 * Only id, width and height are non-null; every other field may be null.
 */
class RemotePhotoResponse(
    val id: String,
    @c_2(value = "guestId", alternate = ["idInvitado"])
    val guestId: String?,
    @c_2(value = "albumId", alternate = ["idAlbum"])
    val albumId: String?,
    @c_2(value = "date", alternate = ["fecha"])
    val date: String?,
    val width: Int,
    val height: Int,
    val url: String?,
)
