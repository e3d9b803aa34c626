package com.lorlera.android.core.domain.album.domain.entities

/** A like on a media item with the user who gave it (converted from LikeItemEntity). */
class LikeUser(
    val id: String?,
    val user: User
)
