/*
 * Serves a hard-coded catalogue of fourteen country configurations and a default country code,
 * implementing CountryInMemoryDataSource with no I/O. The two constructor strings are the only
 * inputs. subdomainApi is copied unchanged into every entry's apiEndpoint, and subdomainMobile is
 * spliced in as the leftmost host label of the legal, privacy and vendor links. getCountries
 * evaluates its list expression anew on each call, so nothing is cached or shared between callers.
 * getDefaultCountryCode returns ES, which is one of the listed codes. The top-level COUNTRY_CODE
 * constants below are also used by CountryInMemoryDataSourceWWImpl in the same package, which is
 * why US is declared here though no entry here uses it.
 */
package net.wellavik.wedshoots.modules.country.data.datasources.inmemory

import net.wellavik.wedshoots.modules.country.data.datasources.CommonCoordinateEntity
import net.wellavik.wedshoots.modules.country.data.datasources.CountryInMemoryDataSource

internal class CountryInMemoryDataSourceImpl(
    private val subdomainApi: String,
    private val subdomainMobile: String,
) : CountryInMemoryDataSource {
    /**
     * As an expression-bodied function, listOf runs on every call and builds fresh
     * InMemoryCountryEntity objects each time. The fourteen entries are ordered alphabetically by
     * code, AR through UY, not by id, and the ids are distinct numeric strings unrelated to
     * position. Every entry has hostWeb = null, mapCameraZoom = 16, identical linkShare and
     * linkInvitation values, and a privacy link ending in /legal/privacy.php, while the legal page
     * path varies per country. geoLocation is in decimal degrees, where negative latitude means
     * south and negative longitude means west; AR at -34.61315, -58.37723 is south of the equator
     * and west of Greenwich.
     */
    override fun getCountries() = listOf(
        InMemoryCountryEntity(
            id = "5",
            code = COUNTRY_CODE_AR,
            apiEndpoint = subdomainApi,
            hostMobile = "site-ar.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/ar/download",
            linkInvitation = "http://www.photoapp.example/ar/download",
            packageInvitation = "ar.com.casamientos.launcher",
            appLegalLink = "https://$subdomainMobile.site-ar.example/condiciones-legales-ar.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-ar.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-ar.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-ar.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = -34.61315, longitude = -58.37723),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "12",
            code = COUNTRY_CODE_BR,
            apiEndpoint = subdomainApi,
            hostMobile = "site-br.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/br/download",
            linkInvitation = "http://www.photoapp.example/br/download",
            packageInvitation = "br.com.casamentos.launcher",
            appLegalLink = "https://$subdomainMobile.site-br.example/condicoes-legais-br.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-br.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-br.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-br.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = -15.77972, longitude = -47.92972),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "32",
            code = COUNTRY_CODE_CA,
            apiEndpoint = subdomainApi,
            hostMobile = "site-ca.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/ca/download",
            linkInvitation = "http://www.photoapp.example/ca/download",
            packageInvitation = "ca.weddingwire.launcher",
            appLegalLink = "https://$subdomainMobile.site-ca.example/legal-terms.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-ca.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-ca.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-ca.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 45.416667, longitude = -75.70000),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "81",
            code = COUNTRY_CODE_CL,
            apiEndpoint = subdomainApi,
            hostMobile = "site-cl.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/cl/download",
            linkInvitation = "http://www.photoapp.example/cl/download",
            packageInvitation = "cl.matrimonios.launcher",
            appLegalLink = "https://$subdomainMobile.site-cl.example/condiciones-legales-cl.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-cl.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-cl.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-cl.example/com-Preferencias.php",
            dateFormat = "dd-MM-yyyy",
            datetimeFormat = "dd-MM-yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = -33.42628, longitude = -70.56656),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "82",
            code = COUNTRY_CODE_CO,
            apiEndpoint = subdomainApi,
            hostMobile = "site-co.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/co/download",
            linkInvitation = "http://www.photoapp.example/co/download",
            packageInvitation = "co.com.matrimonio.launcher",
            appLegalLink = "https://$subdomainMobile.site-co.example/condiciones-legales-co.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-co.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-co.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-co.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 4.60971, longitude = -74.08175),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "28",
            code = COUNTRY_CODE_ES,
            apiEndpoint = subdomainApi,
            hostMobile = "site-es.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/download",
            linkInvitation = "http://www.photoapp.example/download",
            packageInvitation = "net.wellavik.launcher",
            appLegalLink = "https://$subdomainMobile.site-es.example/condiciones-legales.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-es.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-es.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-es.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 40.41650, longitude = -3.70256),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "64",
            code = COUNTRY_CODE_FR,
            apiEndpoint = subdomainApi,
            hostMobile = "site-fr.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/fr/download",
            linkInvitation = "http://www.photoapp.example/fr/download",
            packageInvitation = "net.mariages.launcher",
            appLegalLink = "https://$subdomainMobile.site-fr.example/mentions-legales.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-fr.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-fr.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-fr.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 48.85341, longitude = 2.34880),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "303",
            code = COUNTRY_CODE_IN,
            apiEndpoint = subdomainApi,
            hostMobile = "site-in.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/in/download",
            linkInvitation = "http://www.photoapp.example/in/download",
            packageInvitation = "in.co.weddings.launcher",
            appLegalLink = "https://$subdomainMobile.site-in.example/legal-terms.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-in.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-in.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-in.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 28.64480, longitude = 77.216721),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "29",
            code = COUNTRY_CODE_IT,
            apiEndpoint = subdomainApi,
            hostMobile = "site-it.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/it/download",
            linkInvitation = "http://www.photoapp.example/it/download",
            packageInvitation = "com.matrimonio.launcher",
            appLegalLink = "https://$subdomainMobile.site-it.example/condizioni-legali.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-it.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-it.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-it.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 41.89474, longitude = 12.48390),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "301",
            code = COUNTRY_CODE_MX,
            apiEndpoint = subdomainApi,
            hostMobile = "site-mx.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/mx/download",
            linkInvitation = "http://www.photoapp.example/mx/download",
            packageInvitation = "mx.com.wellavik.launcher",
            appLegalLink = "https://$subdomainMobile.site-mx.example/condiciones-legales-mx.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-mx.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-mx.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-mx.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 19.42847, longitude = -99.12766),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "350",
            code = COUNTRY_CODE_PE,
            apiEndpoint = subdomainApi,
            hostMobile = "site-pe.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/pe/download",
            linkInvitation = "http://www.photoapp.example/pe/download",
            packageInvitation = "pe.com.matrimonio.launcher",
            appLegalLink = "https://$subdomainMobile.site-pe.example/condiciones-legales-pe.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-pe.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-pe.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-pe.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = -12.04318, longitude = -77.02824),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "48",
            code = COUNTRY_CODE_PT,
            apiEndpoint = subdomainApi,
            hostMobile = "site-pt.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/pt/download",
            linkInvitation = "http://www.photoapp.example/pt/download",
            packageInvitation = "pt.casamentos.launcher",
            appLegalLink = "https://$subdomainMobile.site-pt.example/condicoes-legais.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-pt.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-pt.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-pt.example/com-Preferencias.php",
            dateFormat = "dd-MM-yyyy",
            datetimeFormat = "dd-MM-yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 38.71667, longitude = -9.13333),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "247",
            code = COUNTRY_CODE_UK,
            apiEndpoint = subdomainApi,
            hostMobile = "site-uk.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/uk/download",
            linkInvitation = "http://www.photoapp.example/uk/download",
            packageInvitation = "uk.co.weddingspot.launcher",
            appLegalLink = "https://$subdomainMobile.site-uk.example/legal-terms.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-uk.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-uk.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-uk.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = 51.50853, longitude = -0.12574),
            mapCameraZoom = 16
        ),
        InMemoryCountryEntity(
            id = "302",
            code = COUNTRY_CODE_UY,
            apiEndpoint = subdomainApi,
            hostMobile = "site-uy.example",
            hostWeb = null,
            linkShare = "http://www.photoapp.example/uy/download",
            linkInvitation = "http://www.photoapp.example/uy/download",
            packageInvitation = "uy.com.casamiento.launcher",
            appLegalLink = "https://$subdomainMobile.site-uy.example/condiciones-legales-uy.php",
            appPrivacyPolicyLink = "https://$subdomainMobile.site-uy.example/legal/privacy.php",
            appVendorLink = "https://$subdomainMobile.site-uy.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-uy.example/com-Preferencias.php",
            dateFormat = "dd/MM/yyyy",
            datetimeFormat = "dd/MM/yyyy HH:mm",
            geoLocation = CommonCoordinateEntity(latitude = -34.83346, longitude = -56.16735),
            mapCameraZoom = 16
        ),
    )

    /**
     * Returns ES as a constant rather than reading the list, so the two are not linked by code. If
     * the ES entry were removed from getCountries, this would still return ES.
     */
    override fun getDefaultCountryCode() = COUNTRY_CODE_ES
}

/**
 * Default code of CountryInMemoryDataSourceImpl and the code of entry 28. That entry is the only
 * one whose share and invitation links have no country path segment, ending in /download where
 * FR's end in /fr/download.
 */
internal const val COUNTRY_CODE_ES = "ES"
internal const val COUNTRY_CODE_FR = "FR"
internal const val COUNTRY_CODE_IT = "IT"
/**
 * Entry 5, the first in the list. The AR, CL, CO, MX, PE and UY legal pages all follow
 * condiciones-legales-<code>.php with the lowercase code, while ES uses condiciones-legales.php
 * with no suffix.
 */
internal const val COUNTRY_CODE_AR = "AR"
/**
 * Entry 12. Its legal path is Portuguese like PT's, but BR keeps slash-separated dates where PT
 * uses dashes.
 */
internal const val COUNTRY_CODE_BR = "BR"
internal const val COUNTRY_CODE_CO = "CO"
/**
 * Entry 81, one of the two entries, with PT, whose dateFormat is dd-MM-yyyy with dashes instead of
 * slashes. In each entry the datetimeFormat is the dateFormat followed by a space and HH:mm.
 */
internal const val COUNTRY_CODE_CL = "CL"
internal const val COUNTRY_CODE_UY = "UY"
internal const val COUNTRY_CODE_PE = "PE"
/**
 * Entry 48, the other entry with dash-separated dateFormat and datetimeFormat.
 */
internal const val COUNTRY_CODE_PT = "PT"
/**
 * Entry 247. Together with CA and IN it uses legal-terms.php as its legal page.
 */
internal const val COUNTRY_CODE_UK = "UK"
internal const val COUNTRY_CODE_CA = "CA"
internal const val COUNTRY_CODE_IN = "IN"
internal const val COUNTRY_CODE_MX = "MX"
/**
 * No entry in CountryInMemoryDataSourceImpl uses this code. It is the sole code and the default of
 * CountryInMemoryDataSourceWWImpl, which reads it from this package.
 */
internal const val COUNTRY_CODE_US = "US"
