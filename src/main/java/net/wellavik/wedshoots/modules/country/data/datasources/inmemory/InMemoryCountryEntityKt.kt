/*
 * Converts an in-memory country record into the domain CountryEntity, reusing the coordinate's own
 * map extension for geoLocation.
 */
@file:JvmName("InMemoryCountryEntityKt")

package net.wellavik.wedshoots.modules.country.data.datasources.inmemory

import net.wellavik.wedshoots.modules.country.data.datasources.map
import net.wellavik.wedshoots.modules.country.domain.entities.CountryEntity

/**
 * Arguments are positional, so their order must track CountryEntity's constructor; geoLocation
 * comes sixth, right after url. hostWeb and mapCameraZoom are not passed.
 */
val InMemoryCountryEntity.map: CountryEntity
    get() = CountryEntity(
        id,
        code,
        apiEndpoint,
        hostMobile,
        url,
        geoLocation.map,
        linkShare,
        linkInvitation,
        packageInvitation,
        appLegalLink,
        appPrivacyPolicyLink,
        appVendorLink,
        dateFormat,
        datetimeFormat
    )
