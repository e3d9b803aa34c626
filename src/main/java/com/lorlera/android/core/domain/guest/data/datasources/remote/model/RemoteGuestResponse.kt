package com.lorlera.android.core.domain.guest.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Counts arrive as nullable strings, so callers must parse them and handle null. Role and the
 * boolean flags are non-nullable, and each SerializedName annotation gives two key names for one property.
 */
internal class RemoteGuestResponse(
    val id: String?,
    @SerializedName(value = "name", alternate = ["nombre"]) val name: String?,
    val valid: String?,
    val isExcluded: Boolean,
    @SerializedName(value = "role", alternate = ["rol"]) val role: String,
    @SerializedName(value = "smallAvatarUrl", alternate = ["urlSmall"]) val smallAvatarUrl: String?,
    val numPhotos: String?,
    val numLikes: String?,
    val numComments: String?,
    val numVideos: String?,
    @SerializedName(value = "receiveUploadNotifications", alternate = ["appPhotosNotificationsWedshoots"]) val receiveUploadNotifications: Boolean,
    @SerializedName(value = "receiveCommentNotifications", alternate = ["appCommentsNotificationsWedshoots"]) val receiveCommentNotifications: Boolean,
    @SerializedName(value = "receiveLikeNotifications", alternate = ["appLikesNotificationsWedshoots"]) val receiveLikeNotifications: Boolean,
    val isHidden: Boolean
)
