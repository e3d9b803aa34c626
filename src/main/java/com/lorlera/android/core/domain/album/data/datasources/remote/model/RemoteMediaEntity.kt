/*
 * Describes one media item as the server returns it, with its type, size, orientation, counts,
 * several URLs and an optional user. RemoteInteractionResponse embeds it under the media or photo
 * key.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Ids and counts are Int here, while the comment and like responses carry ids as strings. The
 * legacy idInvitado key fills userId here, the same key that fills guestId in those responses.
 */
class RemoteMediaEntity(
    val id: Int,
    @SerializedName(value = "userId", alternate = ["idInvitado"]) val userId: Int,
    @SerializedName(value = "albumId", alternate = ["idAlbum"]) val albumId: Int,
    @SerializedName(value = "type", alternate = ["tipo"]) val type: String,
    val valid: String,
    @SerializedName(value = "date", alternate = ["fecha"]) val date: String,
    @SerializedName(value = "updateDate", alternate = ["fechaUpdate"]) val updateDate: String,
    val width: Int,
    val height: Int,
    @SerializedName(value = "likeCount", alternate = ["numLikes"]) val likeCount: Int,
    @SerializedName(value = "commentCount", alternate = ["numComments"]) val commentCount: Int,
    val orientation: String,
    @SerializedName(value = "smallUrl", alternate = ["urlSmall"]) val smallUrl: String,
    @SerializedName(value =  "bigThumbnailUrl", alternate = ["urlBig"]) val bigThumbnailUrl: String,
    @SerializedName(value =  "shareUrl", alternate = ["urlShare"]) val shareUrl: String,
    @SerializedName(value =  "downloadUrl", alternate = ["urlDownload"]) val downloadUrl: String,
    val user: RemoteUserResponse?
)
