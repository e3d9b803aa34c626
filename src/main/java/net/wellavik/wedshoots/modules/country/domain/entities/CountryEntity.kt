/*
 * Groups one country's settings into a single immutable value made of text fields and one nested
 * CoordinateEntity.
 */
package net.wellavik.wedshoots.modules.country.domain.entities

/**
 * Equality and hashCode cover every field, so two countries match only if their coordinates match
 * too.
 */
data class CountryEntity(
    val id: String,
    val code: String,
    val api: String,
    val site: String,
    val url: String,
    val coordinate: CoordinateEntity,
    val shareUrl: String,
    val invitationUrl: String,
    val appPackage: String,
    val conditionsOfUseUrl: String,
    val privacyPolicy: String,
    val unsubscribeUrl: String,
    val dateFormatDDMMYYYY: String,
    val dateFormatDDMMYYYYHHMM: String
)
