package com.lorlera.android.core.domain.guest.data.datasources.remote.model

import lh.c_2

/**
 * Counts arrive as nullable strings, so callers must parse them and handle null. Role and the
 * boolean flags are non-nullable, and each c_2 annotation gives two key names for one property.
 */
internal class RemoteGuestResponse(
    val id: String?,
    @c_2(value = "name", alternate = ["nombre"]) val name: String?,
    val valid: String?,
    val isExcluded: Boolean,
    @c_2(value = "role", alternate = ["rol"]) val role: String,
    @c_2(value = "smallAvatarUrl", alternate = ["urlSmall"]) val smallAvatarUrl: String?,
    val numPhotos: String?,
    val numLikes: String?,
    val numComments: String?,
    val numVideos: String?,
    @c_2(value = "receiveUploadNotifications", alternate = ["appPhotosNotificationsWedshoots"]) val receiveUploadNotifications: Boolean,
    @c_2(value = "receiveCommentNotifications", alternate = ["appCommentsNotificationsWedshoots"]) val receiveCommentNotifications: Boolean,
    @c_2(value = "receiveLikeNotifications", alternate = ["appLikesNotificationsWedshoots"]) val receiveLikeNotifications: Boolean,
    val isHidden: Boolean
)
