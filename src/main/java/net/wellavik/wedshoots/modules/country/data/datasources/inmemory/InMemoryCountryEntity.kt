/*
 * Holds one country's settings in memory: its API and host names, its share, invitation and legal
 * links, its date formats, a map coordinate and a camera zoom level.
 */
package net.wellavik.wedshoots.modules.country.data.datasources.inmemory

import net.wellavik.wedshoots.modules.country.data.datasources.CommonCoordinateEntity

data class InMemoryCountryEntity(
    val id: String,

    val code: String,

    val apiEndpoint: String,

    val hostMobile: String,

    val url: String = "https://$apiEndpoint.$hostMobile",

    val linkShare: String,

    val linkInvitation: String,

    val packageInvitation: String,

    val appLegalLink: String,

    val appPrivacyPolicyLink: String,

    val appVendorLink: String,

    val dateFormat: String,

    val datetimeFormat: String,

    val geoLocation: CommonCoordinateEntity,

    val hostWeb: String?,

    val mapCameraZoom: Int
)
