package com.lorlera.android.core.domain.album.data.datasources.remote.model

/**
 * Result of toggling a like on a media item (POST albums/photos/{id}/likes): whether the user
 * now likes it and the new like count.
 */
class RemoteLikeUnlikeResponse(
    val liked: Boolean,
    val numLikes: String
)
