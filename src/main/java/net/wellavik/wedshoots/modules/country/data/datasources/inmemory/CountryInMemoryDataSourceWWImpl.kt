/*
 * Supplies a one-entry country catalogue for the US, with US as the default, built from three
 * constructor subdomains. subdomainApi becomes apiEndpoint, subdomainWeb prefixes the legal and
 * privacy hosts, and subdomainMobile prefixes both hosts in the vendor link. Unlike the entries of
 * CountryInMemoryDataSourceImpl, the share and invitation links differ, and dates are month-first
 * (MM/dd/yyyy).
 */
package net.wellavik.wedshoots.modules.country.data.datasources.inmemory

import net.wellavik.wedshoots.modules.country.data.datasources.CommonCoordinateEntity
import net.wellavik.wedshoots.modules.country.data.datasources.CountryInMemoryDataSource

internal class CountryInMemoryDataSourceWWImpl(
    private val subdomainApi: String,
    private val subdomainWeb: String,
    private val subdomainMobile: String,
) : CountryInMemoryDataSource {
    override fun getCountries() = listOf(
        InMemoryCountryEntity(
        id = "55",
        code = COUNTRY_CODE_US,
        apiEndpoint = subdomainApi,
        hostMobile = "site-us.example",
        hostWeb = null,
        linkShare = "https://invite-links.example/share",
        linkInvitation = "https://invite-links.example/invitation",
        packageInvitation = "com.weddingwire.user",
        appLegalLink = "https://$subdomainWeb.site-us.example/corp/legal/terms-of-use",
        appPrivacyPolicyLink = "https://$subdomainWeb.site-us.example/corp/legal/privacy-policy",
        appVendorLink = "https://$subdomainMobile.site-us.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainMobile.site-us.example/com-Preferencias.php",
        dateFormat = "MM/dd/yyyy",
        datetimeFormat = "MM/dd/yyyy HH:mm",
        geoLocation = CommonCoordinateEntity(latitude = 38.90720, longitude = -77.03690),
        mapCameraZoom = 16
    ))

    /**
     * A constant, not derived from the list, though it matches the code of the only entry.
     */
    override fun getDefaultCountryCode() = COUNTRY_CODE_US
}
