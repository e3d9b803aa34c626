package com.lorlera.android.core.domain.album.domain.entities

/** The state of a media item's like after the user toggled it. */
data class Like(
    val liked: Boolean,
    val numLikes: String
)
