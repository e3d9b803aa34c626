/*
 * Maps the user attached to a remote media item, reading each annotated field from its primary key
 * or from the alternate one.
 */
package com.lorlera.android.core.domain.album.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * isValid arrives as an Int flag, while isExcluded and the three notification settings are
 * Booleans. Every property is declared non-null.
 */
class RemoteUserResponse(
    val id: Int,
    @SerializedName("name", alternate = ["nombre"])
    val name: String,
    @SerializedName("isValid", alternate = ["valid"])
    val isValid: Int,
    val isExcluded: Boolean,
    @SerializedName("avatarUrl", alternate = ["urlSmall"])
    val avatarUrl: String,
    @SerializedName("receiveUploadNotifications" , alternate = ["appPhotosNotificationsWedshoots"])
    val receiveUploadNotifications: Boolean,
    @SerializedName("receiveCommentNotifications", alternate = ["appCommentsNotificationsWedshoots"])
    val receiveCommentNotifications: Boolean,
    @SerializedName("receiveLikeNotifications", alternate = ["appLikesNotificationsWedshoots"])
    val receiveLikeNotifications: Boolean
)
