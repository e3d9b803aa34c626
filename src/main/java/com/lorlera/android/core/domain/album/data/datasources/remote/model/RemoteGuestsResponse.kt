/*
 * Gives a short summary of one album member, as listed in RemoteAlbumResponse.albumMembers; every
 * field but isExcluded may be null, and a missing isExcluded reads as false.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteGuestsResponse(
    val id: String?,
    @SerializedName(value = "name", alternate = ["nombre"]) val name: String?,
    val valid: String?,
    val isExcluded: Boolean,
    @SerializedName(value = "smallAvatarUrl", alternate = ["urlSmall"]) val smallAvatarUrl: String?
)
