package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One page of the album activity (GET albums/activity): the page count and the interactions of
 * the page. The names are those of the domain AlbumInteraction it is converted to; the server's
 * names are the alternates.
 */
class RemoteAlbumInteractionsResponse(
    @SerializedName(value = "pageCount", alternate = ["numPages"]) val pageCount: Int,
    val page: Int,
    @SerializedName(value = "interactions", alternate = ["activities"]) val interactions: List<RemoteInteractionResponse>
)
