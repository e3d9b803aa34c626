package com.lorlera.android.core.domain.user.domain.entities

/** The user's profile and notification settings (GET users/current). */
class ProfileEntity(
    val name: String,
    val isPhotosNotificationEnabled: Boolean,
    val isCommentsNotificationEnabled: Boolean,
    val isLikesNotificationEnabled: Boolean,
    val email: String
)
