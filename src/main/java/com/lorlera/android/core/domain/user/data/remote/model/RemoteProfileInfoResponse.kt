package com.lorlera.android.core.domain.user.data.remote.model

import lh.c_2

/**
 * Each property lists a primary key and one alternate key in its c_2 annotation, e.g. "email" and
 * "mail".
 */
class RemoteProfileInfoResponse(
    @c_2("name", alternate = ["nombre"])
    val name: String,
    @c_2("isPhotosNotificationEnabled", alternate = ["app_notifications_photo"])
    val isPhotosNotificationEnabled: Boolean,
    @c_2("isCommentsNotificationEnabled", alternate = ["app_notifications_comments"])
    val isCommentsNotificationEnabled: Boolean,
    @c_2("isLikesNotificationEnabled", alternate = ["app_notifications_likes"])
    val isLikesNotificationEnabled: Boolean,
    @c_2("email", alternate = ["mail"])
    val email: String
)
