package net.wellavik.wedshoots.modules.country.data.datasources.inmemory

import net.wellavik.wedshoots.modules.country.data.datasources.CommonCoordinateEntity

data class InMemoryCountryEntity(
    val id: String,

    val code: String,

    val api: String,

    val site: String,

    val url: String = "https://$api.$site",

    val shareUrl: String,

    val invitationUrl: String,

    val appPackage: String,

    val conditionsOfUseUrl: String,

    val privacyPolicy: String,

    val unsubscribeUrl: String,

    val dateFormatDDMMYYYY: String,

    val dateFormatDDMMYYYYHHMM: String,

    val coordinate: CommonCoordinateEntity
)
