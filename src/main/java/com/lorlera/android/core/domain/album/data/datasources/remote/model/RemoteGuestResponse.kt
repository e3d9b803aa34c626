/*
 * Describes one album guest in full, including role, counts and a nested page of that guest's
 * media read from the media or photos key.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Photo, like and video counts arrive as strings and need parsing before arithmetic; id, name,
 * valid, isExcluded and the avatar use the same keys as RemoteGuestsResponse.
 */
class RemoteGuestResponse(
    val id: String,
    @SerializedName(value = "name", alternate = ["nombre"]) val name: String,
    @SerializedName(value = "phoneId", alternate = ["idPhone"]) val phoneId: String,
    @SerializedName(value = "userId", alternate = ["idUser"]) val userId: String,
    val valid: String,
    val isExcluded: Boolean,
    @SerializedName(value = "role", alternate = ["rol"]) val role: String,
    @SerializedName(value = "smallAvatarUrl", alternate = ["urlSmall"]) val smallAvatarUrl: String,
    val numPhotos: String,
    val numLikes: String,
    val numVideos: String,
    @SerializedName(value = "media", alternate = ["photos"]) val media: RemoteGuestMediaResponse
)
