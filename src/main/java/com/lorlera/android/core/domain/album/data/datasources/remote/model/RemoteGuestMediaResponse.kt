/*
 * Wraps one page of media: the item list, the page marker as text and the total page count.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteGuestMediaResponse(
    val numPages: Int,
    val page: String,
    @SerializedName(value = "mediaList", alternate = ["photo"]) val mediaList: List<RemoteMediaResponse>
)
