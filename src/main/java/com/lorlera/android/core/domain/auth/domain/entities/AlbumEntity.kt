/*
 * Holds one album's data as read-only constructor properties with no behavior. Nearly every field
 * is nullable, so callers must handle null for each one. Only isWebsiteEnabled, isOwner and
 * isCustomDomain are non-null Booleans.
 */
package com.lorlera.android.core.domain.auth.domain.entities

/**
 * Values such as privacy, downloadPhotos, premium and numPhotos are kept as strings and valid as a
 * nullable Int, so any parsing or comparison happens in the callers.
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
        val shareAlbumUrl:String?)
