/*
 * Supplies a fixed table of nine country entries to the CountryLookup defaults, which do all the
 * searching; this class only builds the list and names the fallback code. Each entry puts the two
 * constructor strings into its API and web base URLs, and into its legal and login URLs. The same
 * lookup therefore serves whatever subdomains the caller passes. The list is built once per
 * instance, on first access to countries. After that, findCountry, defaultCountry and hasCountry
 * all scan it in list order.
 */
package app.countries

import net.wellavik.wedshoots.modules.country.data.datasources.CommonCoordinateEntity
import com.lorlera.android.core.domain.countries.data.entities.InMemoryCountryEntity

/**
 * Both strings are fixed at construction. Besides forming the URLs, they are passed unchanged into
 * every entry, so two instances built with different subdomains hold different tables.
 */
internal class InMemoryCountryLookup(val subdomainApi: String, val subdomainWeb: String) :
    CountryLookup {

    /**
     * defaultCountry ends with countries.first on this code, which throws NoSuchElementException
     * if no entry's code matches it ignoring case. "ES" is the third entry, so the fallback
     * resolves as long as that entry keeps this code.
     */
    override val defaultCountryCode: String
        get() = "ES"

    /**
     * lazy builds the list on first read, with synchronized initialization by default. Every later
     * call sees the same entity objects, so a changed table needs a new instance.
     */
    override val countries: List<InMemoryCountryEntity> by lazy {
        // Order matters, because the lookups take the first match. The UK entry's code is "UK",
        // but a British Locale reports country "GB". So hasCountry("GB") is false, and
        // findCountry("GB") falls back to defaultCountry. With device locale en-GB, defaultCountry
        // fails on "GB" against "UK" but matches the languageTag "en-GB". No other entry passes
        // languageTag, so they all keep the entity's default.
        listOf(
            InMemoryCountryEntity(
                "12",
                "BR",
                subdomainApi,
                subdomainWeb,
                "portal-br.example",
                "https://$subdomainApi.portal-br.example",
                "https://$subdomainWeb.portal-br.example",
                CommonCoordinateEntity(-15.77972, -47.92972),
                "http://www.photoapp.example/br/download",
                "http://www.photoapp.example/br/download",
                "br.com.casamentos.launcher",
                "https://$subdomainWeb.portal-br.example/condicoes-legais-br.php",
                "https://$subdomainWeb.portal-br.example/legal/privacy.php",
                "https://$subdomainWeb.portal-br.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-br.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Brazil/East",
                hasAlbumCreationRoles = true
            ),
            InMemoryCountryEntity(
                "32",
                "CA",
                subdomainApi,
                subdomainWeb,
                "portal-ca.example",
                "https://$subdomainApi.portal-ca.example",
                "https://$subdomainWeb.portal-ca.example",
                CommonCoordinateEntity(45.416667, -75.7),
                "http://www.photoapp.example/ca/download",
                "http://www.photoapp.example/ca/download",
                "ca.weddingwire.launcher",
                "https://$subdomainWeb.portal-ca.example/legal-terms.php",
                "https://$subdomainWeb.portal-ca.example/legal-terms.php#privacyPolicy",
                "https://$subdomainWeb.portal-ca.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-ca.example/com-Preferencias.php",
                true,
                true,
                "PartnerBrand",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Canada/Eastern",
                hasAlbumCreationRoles = false
            ),
            InMemoryCountryEntity(
                "28",
                "ES",
                subdomainApi,
                subdomainWeb,
                "portal-es.example",
                "https://$subdomainApi.portal-es.example",
                "https://$subdomainWeb.portal-es.example",
                CommonCoordinateEntity(40.4165, -3.70256),
                "http://www.photoapp.example/download",
                "http://www.photoapp.example/download",
                "net.wellavik.launcher",
                "https://$subdomainWeb.portal-es.example/condiciones-legales.php",
                "https://$subdomainWeb.portal-es.example/legal/privacy.php",
                "https://$subdomainWeb.portal-es.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-es.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Europe/Madrid",
                hasAlbumCreationRoles = true,
                legalHubUrl = "https://www.group.example/legalhub/es",
                transparencyHubUrl = "https://www.group.example/legalhub/es/transparency"
            ),
            InMemoryCountryEntity(
                "64",
                "FR",
                subdomainApi,
                subdomainWeb,
                "portal-fr.example",
                "https://$subdomainApi.portal-fr.example",
                "https://$subdomainWeb.portal-fr.example",
                CommonCoordinateEntity(48.85341, 2.3488),
                "http://www.photoapp.example/fr/download",
                "http://www.photoapp.example/fr/download",
                "net.mariages.launcher",
                "https://$subdomainWeb.portal-fr.example/mentions-legales.php",
                "https://$subdomainWeb.portal-fr.example/legal/privacy.php",
                "https://$subdomainWeb.portal-fr.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-fr.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Europe/Paris",
                hasAlbumCreationRoles = true,
                legalHubUrl = "https://www.group.example/legalhub/fr",
                transparencyHubUrl = "https://www.group.example/legalhub/fr/transparency"
            ),
            InMemoryCountryEntity(
                "303",
                "IN",
                subdomainApi,
                subdomainWeb,
                "portal-in.example",
                "https://$subdomainApi.portal-in.example",
                "https://$subdomainWeb.portal-in.example",
                CommonCoordinateEntity(28.6448, 77.216721),
                "http://www.photoapp.example/in/download",
                "http://www.photoapp.example/in/download",
                "in.co.weddings.launcher",
                "https://$subdomainWeb.portal-in.example/legal-terms.php",
                "https://$subdomainWeb.portal-in.example/legal-terms.php#privacy-policy",
                "https://$subdomainWeb.portal-in.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-in.example/com-Preferencias.php",
                false,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Asia/Kolkata",
                hasAlbumCreationRoles = true
            ),
            InMemoryCountryEntity(
                "29",
                "IT",
                subdomainApi,
                subdomainWeb,
                "portal-it.example",
                "https://$subdomainApi.portal-it.example",
                "https://$subdomainWeb.portal-it.example",
                CommonCoordinateEntity(41.89474, 12.4839),
                "http://www.photoapp.example/it/download",
                "http://www.photoapp.example/it/download",
                "com.matrimonio.launcher",
                "https://$subdomainWeb.portal-it.example/condizioni-legali.php",
                "https://$subdomainWeb.portal-it.example/legal/privacy.php",
                "https://$subdomainWeb.portal-it.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-it.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Europe/Rome",
                hasAlbumCreationRoles = true,
                legalHubUrl = "https://www.group.example/legalhub/it",
                transparencyHubUrl = "https://www.group.example/legalhub/it/transparency"
            ),
            InMemoryCountryEntity(
                "301",
                "MX",
                subdomainApi,
                subdomainWeb,
                "portal-mx.example",
                "https://$subdomainApi.portal-mx.example",
                "https://$subdomainWeb.portal-mx.example",
                CommonCoordinateEntity(19.42847, -99.12766),
                "http://www.photoapp.example/mx/download",
                "http://www.photoapp.example/mx/download",
                "mx.com.wellavik.launcher",
                "https://$subdomainWeb.portal-mx.example/condiciones-legales-mx.php",
                "https://$subdomainWeb.portal-mx.example/legal/privacy.php",
                "https://$subdomainWeb.portal-mx.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-mx.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "America/Mexico_City",
                hasAlbumCreationRoles = true
            ),
            InMemoryCountryEntity(
                "48",
                "PT",
                subdomainApi,
                subdomainWeb,
                "portal-pt.example",
                "https://$subdomainApi.portal-pt.example",
                "https://$subdomainWeb.portal-pt.example",
                CommonCoordinateEntity(38.71667, -9.13333),
                "http://www.photoapp.example/pt/download",
                "http://www.photoapp.example/pt/download",
                "pt.casamentos.launcher",
                "https://$subdomainWeb.portal-pt.example/condicoes-legais.php",
                "https://$subdomainWeb.portal-pt.example/legal/privacy.php",
                "https://$subdomainWeb.portal-pt.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-pt.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd-MM-yyyy",
                dateFormatExtended = "dd-MM-yyyy HH:mm",
                timeZone = "Europe/Lisbon",
                hasAlbumCreationRoles = true,
                legalHubUrl = "https://www.group.example/legalhub/pt",
                transparencyHubUrl = "https://www.group.example/legalhub/pt/transparency"
            ),
            InMemoryCountryEntity(
                "247",
                "UK",
                subdomainApi,
                subdomainWeb,
                "portal-uk.example",
                "https://$subdomainApi.portal-uk.example",
                "https://$subdomainWeb.portal-uk.example",
                CommonCoordinateEntity(51.50853, -0.12574),
                "http://www.photoapp.example/uk/download",
                "http://www.photoapp.example/uk/download",
                "uk.co.weddingspot.launcher",
                "https://$subdomainWeb.portal-uk.example/legal-terms.php",
                "https://$subdomainWeb.portal-uk.example/legal/privacy.php",
                "https://$subdomainWeb.portal-uk.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://$subdomainWeb.portal-uk.example/com-Preferencias.php",
                true,
                false,
                "",
                dateFormat = "dd/MM/yyyy",
                dateFormatExtended = "dd/MM/yyyy HH:mm",
                timeZone = "Europe/London",
                hasAlbumCreationRoles = false,
                languageTag = "en-GB",
                legalHubUrl = "https://www.group.example/legalhub/uk",
                transparencyHubUrl = "https://www.group.example/legalhub/uk/transparency",
            )
        )
    }

}
