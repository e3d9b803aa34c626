/*
 * Describes one media item as Gson reads it from the remote API. Each annotated field accepts
 * either its primary JSON key or the listed alternate, so both namings fill the same property. The
 * nested user, guest and item data keep their own response models.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Counts, sizes, flags and dates all arrive as nullable strings and are not parsed here. Only the
 * two lists are declared non-null; every other property may be null.
 */
class RemoteMediaResponse(
    val id: String?,
    @SerializedName("guestId", alternate = ["idInvitado"])
    val guestId: String?,
    @SerializedName("albumId", alternate = ["idAlbum"])
    val albumId: String?,
    @SerializedName("type", alternate = ["tipo"])
    val type: String?,
    val valid: String?,
    @SerializedName("date", alternate = ["fecha"])
    val date: String?,
    @SerializedName("dateUpdate", alternate = ["fechaUpdate"])
    val dateUpdate: String?,
    val with: String?,
    val height: String?,
    val numLikes: String?,
    val numComments: String?,
    val orientation: String?,
    @SerializedName("smallUrl", alternate = ["urlSmall"])
    val smallUrl: String?,
    @SerializedName("bigUrl", alternate = ["urlBig"])
    val bigUrl: String?,
    @SerializedName("shareUrl", alternate = ["urlShare"])
    val shareUrl: String?,
    @SerializedName("videoUrl", alternate = ["urlVideo"])
    val videoUrl: String?,
    @SerializedName("downloadUrl", alternate = ["urlDownload"])
    val downloadUrl: String?,
    val user: RemoteUserResponse?,
    val liked: Boolean?,
    val lastLikesFrom: List<RemoteGuestsResponse>,
    val lastComments: List<RemoteItemResponse>
)
