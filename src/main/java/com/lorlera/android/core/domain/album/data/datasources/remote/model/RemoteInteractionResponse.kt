/*
 * Describes one activity event in an album, with its type and date, the item it concerns, a user
 * and the media involved.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteInteractionResponse(
    @SerializedName(value = "type", alternate = ["activity_type"]) val type: String,
    val date: String,
    val item: Item,
    val user: RemoteUserResponse,
    @SerializedName(value = "media", alternate = ["photo"]) val media: RemoteMediaEntity
) {
    /**
     * Item ids are Int rather than text; its date also accepts the capitalised key Fecha, and Gson
     * matches keys case-sensitively.
     */
    class Item(
        val id: Int,
        @SerializedName(value = "photoId", alternate = ["idFoto"]) val photoId: Int,
        @SerializedName(value = "comment", alternate = ["comentario"]) val comment: String,
        @SerializedName(value = "date", alternate = ["Fecha"]) val date: String
    )
}
