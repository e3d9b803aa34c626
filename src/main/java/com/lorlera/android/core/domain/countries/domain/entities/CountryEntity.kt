package com.lorlera.android.core.domain.countries.domain.entities

import net.wellavik.wedshoots.modules.country.domain.entities.CoordinateEntity

/**
 * A country the app serves, as the country repository hands it out. Built from the in-memory
 * country table (InMemoryCountryEntity.map); the presentation Country classes are converted from
 * it field by field.
 */
data class CountryEntity(
    val id: String,
    val code: String,
    val api: String,
    val subdomainWeb: String,
    val site: String,
    val url: String,
    val baseUrl: String,
    val coordinate: CoordinateEntity,
    val shareUrl: String,
    val invitationUrl: String,
    val appPackage: String,
    val conditionsOfUseUrl: String,
    val privacyPolicy: String,
    val unsubscribeUrl: String,
    val hasGdpr: Boolean,
    val hasNewsLetter: Boolean,
    val newsletterCountryName: String,
    val dateFormat: String,
    val dateFormatExtended: String,
    val timeZone: String,
    val hasAlbumCreationRoles: Boolean,
    val languageTag: String,
    val legalHubUrl: String,
    val transparencyHubUrl: String
)
