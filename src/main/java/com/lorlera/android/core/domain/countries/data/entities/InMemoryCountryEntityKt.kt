/*
 * Converts the in-memory country record into the domain CountryEntity by copying every field by
 * name; only the coordinate passes through its own imported map extension. The JvmName annotation
 * sets the name of the Java class that holds this top-level extension property. Since map is a
 * getter, each read builds a new CountryEntity.
 */
@file:JvmName("InMemoryCountryEntityKt")

package com.lorlera.android.core.domain.countries.data.entities

import com.lorlera.android.core.domain.countries.domain.entities.CountryEntity
import net.wellavik.wedshoots.modules.country.data.datasources.map

/**
 * Map [InMemoryCountryEntity] to [CountryEntity]
 */
internal val InMemoryCountryEntity.map: CountryEntity
    get() {
        // url and baseUrl are passed on as already resolved, whether the constructor defaults
        // built them from api, subdomainWeb and site or the caller supplied them.
        return CountryEntity(
            id = id,
            code = code,
            api = api,
            subdomainWeb = subdomainWeb,
            site = site,
            url = url,
            baseUrl = baseUrl,
            coordinate = coordinate.map,
            shareUrl = shareUrl,
            invitationUrl = invitationUrl,
            appPackage = appPackage,
            conditionsOfUseUrl = conditionsOfUseUrl,
            privacyPolicy = privacyPolicy,
            unsubscribeUrl = unsubscribeUrl,
            hasGdpr = hasGdpr,
            hasNewsLetter = hasNewsLetter,
            newsletterCountryName = newsletterCountryName,
            dateFormat = dateFormat,
            dateFormatExtended = dateFormatExtended,
            timeZone = timeZone,
            hasAlbumCreationRoles = hasAlbumCreationRoles,
            languageTag = languageTag,
            legalHubUrl = legalHubUrl,
            transparencyHubUrl = transparencyHubUrl
        )
    }
