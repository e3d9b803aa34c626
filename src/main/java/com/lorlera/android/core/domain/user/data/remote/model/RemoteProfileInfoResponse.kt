package com.lorlera.android.core.domain.user.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each property lists a primary key and one alternate key in its SerializedName annotation, e.g. "email" and
 * "mail".
 */
class RemoteProfileInfoResponse(
    @SerializedName("name", alternate = ["nombre"])
    val name: String,
    @SerializedName("isPhotosNotificationEnabled", alternate = ["app_notifications_photo"])
    val isPhotosNotificationEnabled: Boolean,
    @SerializedName("isCommentsNotificationEnabled", alternate = ["app_notifications_comments"])
    val isCommentsNotificationEnabled: Boolean,
    @SerializedName("isLikesNotificationEnabled", alternate = ["app_notifications_likes"])
    val isLikesNotificationEnabled: Boolean,
    @SerializedName("email", alternate = ["mail"])
    val email: String
)
