/*
 * Carries one comment on a photo as the server returns it, with guest, photo, comment and date
 * keys readable under English or alternate names.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an absent key yields null rather than failing the parse.
 */
class RemoteCommentResponse(
    val id: String?,
    @SerializedName(value = "guestId", alternate = ["idInvitado"]) val guestId: String?,
    @SerializedName(value = "photoId", alternate = ["idFoto"]) val photoId: String?,
    @SerializedName(value = "comment", alternate = ["comentario"]) val comment: String?,
    val valid: String?,
    @SerializedName(value = "date", alternate = ["fecha"]) val date: String?,
    @SerializedName(value = "updateDate", alternate = ["fechaUpdate"]) val updateDate: String?
)
