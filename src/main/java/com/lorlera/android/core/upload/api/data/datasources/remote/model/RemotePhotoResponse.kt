/*
 * Gson model of one photo, where guestId, albumId and date each also accept an alternate key and
 * stay null when neither key appears.
 */
package com.lorlera.android.core.upload.api.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemotePhotoResponse(
    val id: String,
    @SerializedName(value = "guestId", alternate = ["idInvitado"])
    val guestId: String?,
    @SerializedName(value = "albumId", alternate = ["idAlbum"])
    val albumId: String?,
    @SerializedName(value = "date", alternate = ["fecha"])
    val date: String?,
    val width: Int,
    val height: Int,
    val url: String?,
)
