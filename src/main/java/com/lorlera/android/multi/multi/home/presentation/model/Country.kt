package com.lorlera.android.multi.multi.home.presentation.model

/**
 * A country as this screen group reads it; converted from CountryEntity by the country use cases
 * (getCountryByCode / getDefaultCountry with Country::class), so the names follow CountryEntity.
 */
data class Country(
    val id: String = "",
    val code: String = "",
    val site: String = "",
    val url: String = "",
    val baseUrl: String = "",
    val shareUrl: String = "",
    val invitationUrl: String = "",
    val appPackage: String = "",
    val conditionsOfUseUrl: String = "",
    val privacyPolicy: String = "",
    val unsubscribeUrl: String = "",
    val hasGdpr: Boolean = false,
    val hasNewsLetter: Boolean = false,
    val dateFormat: String = "",
    val dateFormatExtended: String = "",
    val timeZone: String = "",
    val hasAlbumCreationRoles: Boolean = false,
    val languageTag: String = "",
    val legalHubUrl: String = "",
    val transparencyHubUrl: String = ""
)
