/*
 * Records one like on a photo with the guest id, photo id and date, plus an optional embedded
 * user; all fields are nullable.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteLikeResponse(
    val id: String?,
    @SerializedName(value = "guestId", alternate = ["idInvitado"]) val guestId: String?,
    @SerializedName(value = "photoId", alternate = ["idFoto"]) val photoId: String?,
    @SerializedName(value = "date", alternate = ["fecha"]) val date: String?,
    val user: RemoteUserResponse?
)
