/*
 * Holds one like record; every field, including its user, may be null.
 */
package com.lorlera.android.core.domain.album.domain.entities

class LikeItemEntity(
    val id: String?,
    val guestId: String?,
    val photoId: String?,
    val date: String?,
    val user: User?,
)
