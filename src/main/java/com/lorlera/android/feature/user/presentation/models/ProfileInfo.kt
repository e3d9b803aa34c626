package com.lorlera.android.feature.user.presentation.models

/** The profile shown on the profile screens (converted from ProfileEntity). */
class ProfileInfo(
    val name: String,
    val isPhotosNotificationEnabled: Boolean,
    val isCommentsNotificationEnabled: Boolean,
    val isLikesNotificationEnabled: Boolean,
    val email: String
)
