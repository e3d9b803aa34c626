/*
 * Holds one album's fields as an immutable value, where albumCode and id are required strings,
 * valid is an Int, three flags are Booleans, and all other fields, counts and dates included, are
 * nullable strings.
 */
package com.lorlera.android.lib_persistance.tables.albums

/**
 * Being a data class, equals, hashCode and copy compare every constructor field, so entries
 * sharing an albumCode but differing in updateDate are unequal.
 */
data class LocalAlbumEntity(
    val albumCode: String,
    val id: String,
    val name: String?,
    val partnerName: String?,
    val title: String?,
    val privacy: String?,
    val webViewUrl: String?,
    val downloadPhotos: String?,
    val shareAlbum: String?,
    val sharePhotos: String?,
    val websiteVisible: String?,
    val valid: Int,
    val date: String?,
    val updateDate: String?,
    val numPhotos: String?,
    val numGuests: String?,
    val process: String?,
    val processDate: String?,
    val premium: String?,
    val weddingDate: String?,
    val isWebsiteEnabled: Boolean,
    val ownerId: String?,
    val isOwner: Boolean,
    val fullUrl: String?,
    val urlPath: String?,
    val image: String?,
    val websiteOwnerUrl: String?,
    val websiteGuestsUrl: String?,
    val shareUrl: String?,
)
