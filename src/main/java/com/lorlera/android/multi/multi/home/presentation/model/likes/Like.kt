package com.lorlera.android.multi.multi.home.presentation.model.likes

import com.lorlera.android.core.domain.album.domain.entities.User

/** A like on a media item, with the user who gave it (converted from LikeItemEntity). */
class Like(
    val id: String?,
    val guestId: String?,
    val photoId: String?,
    val date: String?,
    val user: User
)
