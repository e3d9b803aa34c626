/*
 * Holds a guest's profile and activity counts; the photo, like, comment and video counts are
 * nullable strings.
 */
package com.lorlera.android.core.domain.guest.domain.entities

/**
 * Only isHidden can change after construction.
 */
class GuestEntity(
    val id: String?,
    val name: String?,
    val valid: String?,
    val isExcluded: Boolean,
    val role: String,
    val smallAvatarUrl: String?,
    val numPhotos: String?,
    val numLikes: String?,
    val numComments: String?,
    val numVideos: String?,
    var isHidden: Boolean
)
