/*
 * Immutable per-country record bundling identifiers, an integer name resource, a coordinate,
 * several URL strings, an app package and date patterns.
 */
package net.wellavik.data.entities

data class CountryDataModel(
    val api: String,
    val id: String,
    val code: String,
    val nameResource: Int,
    val site: String,
    val coordinate: CoordinateDataModel,
    val shareUrl: String,
    val invitationUrl: String,
    val appPackage: String,
    val conditionsOfUseUrl: String,
    val privacyPolicy: String,
    val unsubscribeUrl: String,
    val dateFormatDDMMYYYY: String,
    val dateFormatDDMMYYYYHHMM: String
)
