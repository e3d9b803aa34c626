/*
 * Serializable guest record whose counts and validity arrive as strings, not numbers; media
 * defaults to null.
 */
package com.lorlera.android.core.domain.album.domain.entities

import java.io.Serializable

/**
 * Data class equality includes isHidden, so toggling it changes equals and hashCode.
 */
data class Guest(
        val id: String,
        val name: String,
        val phoneId: String,
        val userId: String,
        val valid: String,
        val smallAvatarUrl: String?,
        val isExcluded: Boolean,
        val role: String,
        val numPhotos: String,
        val numLikes: String,
        val numVideos: String,
        val media: GuestMedia? = null,
        var isHidden: Boolean
) : Serializable
