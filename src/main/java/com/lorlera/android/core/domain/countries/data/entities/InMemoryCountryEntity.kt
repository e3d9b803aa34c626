package com.lorlera.android.core.domain.countries.data.entities

import net.wellavik.wedshoots.modules.country.data.datasources.CommonCoordinateEntity

/**
 * Country data held in memory.
 *
 * @property id country id.
 * @property code country code.
 * @property api country API subdomain.
 * @property subdomainWeb country website subdomain.
 * @property site site domain.
 * @property url API url, built from [api] and [site] by default.
 * @property baseUrl website base url, built from [subdomainWeb] and [site] by default.
 * @property coordinate country coordinate.
 * @property shareUrl country share url.
 * @property invitationUrl country invitation url.
 * @property appPackage Android app package.
 * @property conditionsOfUseUrl country conditions of use url.
 * @property privacyPolicy country privacy policy url.
 * @property unsubscribeUrl country unsubscribe newsletter url.
 * @property hasGdpr true when GDPR applies.
 * @property hasNewsLetter true when newsletter subscription is available.
 * @property newsletterCountryName newsletter country name.
 * @property dateFormat date format ignoring time.
 * @property dateFormatExtended date format including time.
 * @property timeZone default timezone
 * @property hasAlbumCreationRoles true when album creation roles are available.
 * @property languageTag country language tag.
 * @property legalHubUrl legal hub url.
 * @property transparencyHubUrl transparency hub url.
 */
internal class InMemoryCountryEntity(
    val id: String,
    val code: String,
    val api: String,
    val subdomainWeb: String,
    val site: String,
    val url: String = "https://$api.$site",
    val baseUrl: String = "https://$subdomainWeb.$site",
    val coordinate: CommonCoordinateEntity,
    val shareUrl: String,
    val invitationUrl: String,
    val appPackage: String,
    val conditionsOfUseUrl: String,
    val privacyPolicy: String,
    val unsubscribeUrl: String,
    val hasGdpr: Boolean,
    val hasNewsLetter: Boolean,
    val newsletterCountryName: String = "",
    val dateFormat: String,
    val dateFormatExtended: String,
    val timeZone: String,
    val hasAlbumCreationRoles: Boolean,
    val languageTag: String = "",
    val legalHubUrl: String = "",
    val transparencyHubUrl: String = ""
)
