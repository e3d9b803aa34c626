/*
 * Gson model of one guest's activity answer: each renamed field reads either its own key or the
 * alternate key the server may send, and the nested Activities object carries the page. Counts,
 * page and valid arrive as strings and are kept unconverted.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A guest with one page of that guest's activity (GET albums/guests/{guest_id}/activity),
 * converted to the domain AlbumGuestInteraction.
 */
class RemoteAlbumGuestInteractionsResponse(
    val id: String,
    @SerializedName(value = "name", alternate = ["nombre"]) val name: String,
    @SerializedName(value = "phoneId", alternate = ["idPhone"]) val phoneId: String,
    @SerializedName(value = "userId", alternate = ["idUser"]) val userId: String,
    val valid: String,
    @SerializedName(value = "date", alternate = ["fecha"]) val date: String,
    @SerializedName(value = "updateDate", alternate = ["fechaUpdate"]) val updateDate: String,
    val isExcluded: Boolean,
    val urlSmall: String?,
    @SerializedName(value = "role", alternate = ["rol"]) val role: String,
    val numPhotos: String,
    val numLikes: String,
    val numVideos: String,
    val activities: Activities
) {
    /**
     * Interactions is nullable because the key may be absent, in which case Gson leaves it null
     * rather than an empty list.
     */
    class Activities(
        val numPages: Int,
        val page: String,
        @SerializedName(value = "interactions", alternate = ["activities"]) val interactions: List<RemoteInteractionResponse>?
    )
}
