/*
 * Holds one album guest's profile and counts, kept as strings, together with that guest's paged
 * Activities.
 */
package com.lorlera.android.core.domain.album.domain.entities

class AlbumGuestInteraction(
    val id: String,
    val name: String,
    val phoneId: String,
    val userId: String,
    val valid: String,
    val date: String,
    val updateDate: String,
    val isExcluded: Boolean,
    val urlSmall: String?,
    val role: String,
    val numPhotos: String,
    val numLikes: String,
    val numVideos: String,
    val activities: Activities
)
