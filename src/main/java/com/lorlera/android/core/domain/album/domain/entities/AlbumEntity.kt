/*
 * Holds an album's details for the domain layer: owner and website settings, counts and member
 * guests. The getAlbumTitle and getAlbumPath extensions build display text from title, name,
 * partnerName and weddingDate.
 */
package com.lorlera.android.core.domain.album.domain.entities

/**
 * Most values, including counts and flags such as numPhotos or premium, stay nullable strings.
 * valid is a nullable Int, and isWebsiteEnabled, isOwner and isCustomDomain are non-null Booleans.
 */
class AlbumEntity(
    val id: String?,
    val ownerId: String?,
    val name: String?,
    val partnerName: String?,
    val title: String?,
    val privacy: String?,
    val albumCode: String?,
    val webViewUrl: String?,
    val downloadPhotos: String?,
    val shareAlbum: String?,
    val sharePhotos: String?,
    val websiteVisible: String?,
    val valid: Int?,
    val date: String?,
    val updateDate: String?,
    val numPhotos: String?,
    val numGuests: String?,
    val process: String?,
    val processDate: String?,
    val premium: String?,
    val weddingDate: String?,
    val isWebsiteEnabled: Boolean,
    val isOwner: Boolean,
    val fullUrl: String?,
    val urlPath: String?,
    val image: String?,
    val isCustomDomain: Boolean,
    val customDomain: String?,
    val websiteOwnerUrl: String?,
    val websiteGuestsUrl: String?,
    val shareUrl: String?,
    val albumMembers: List<Guest>?
)
