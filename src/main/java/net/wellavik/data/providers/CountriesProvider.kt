/*
 * Supplies the app's concrete country list to BaseCountriesProvider as a singleton, with "ES" as
 * the fallback code when the device locale's country is not listed. Each entry pairs a two-letter
 * code with a string resource for its display name, a map coordinate, site and link URLs, a
 * launcher package and two date patterns. Lookups by code go through the base class's lazily built
 * map. The entries are sorted alphabetically by code, but the map does not depend on that order.
 * Britain is listed under "UK", which is why the base class rewrites the locale's "GB".
 */
package net.wellavik.data.providers

import net.wellavik.data.R
import net.wellavik.data.entities.CoordinateDataModel
import net.wellavik.data.entities.CountryDataModel

/**
 * Codes must stay unique, since a later duplicate would replace an earlier one in the lookup map.
 * "ES" must stay in the list, or getDefaultCountry throws for any unlisted locale. For example, a
 * device whose locale country is DE finds no entry, falls back to ES and gets id "28" with pattern
 * dd/MM/yyyy. A GB device is mapped to UK and gets id "247". CL and PT use dashes in their date
 * patterns (dd-MM-yyyy) while the rest use slashes. The id values are not in code order and are
 * not used for lookup here.
 */
object CountriesProvider : BaseCountriesProvider(
    countryCodeDefault = "ES",
    countriesForSelector = listOf(
        CountryDataModel(
            api = "api",
            id = "5",
            code = "AR",
            nameResource = R.string.ar,
            site = "site-ar.example",
            coordinate = CoordinateDataModel(
                latitude = -34.61315,
                longitude = -58.37723
            ),
            shareUrl = "http://photos.example/ar/download",
            invitationUrl = "http://photos.example/ar/download",
            appPackage = "ar.com.casamientos.launcher",
            conditionsOfUseUrl = "https://m.site-ar.example/condiciones-legales-ar.php",
            privacyPolicy = "https://m.site-ar.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-ar.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-ar.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "12",
            code = "BR",
            nameResource = R.string.br,
            site = "site-br.example",
            coordinate = CoordinateDataModel(
                latitude = -15.77972,
                longitude = -47.92972
            ),
            shareUrl = "http://photos.example/br/download",
            invitationUrl = "http://photos.example/br/download",
            appPackage = "br.com.casamentos.launcher",
            conditionsOfUseUrl = "https://m.site-br.example/condicoes-legais-br.php",
            privacyPolicy = "https://m.site-br.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-br.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-br.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "32",
            code = "CA",
            nameResource = R.string.ca,
            site = "site-ca.example",
            coordinate = CoordinateDataModel(
                latitude = 45.416667,
                longitude = -75.700000
            ),
            shareUrl = "http://photos.example/ca/download",
            invitationUrl = "http://photos.example/ca/download",
            appPackage = "ca.weddingwire.launcher",
            conditionsOfUseUrl = "https://m.site-ca.example/legal-terms.php",
            privacyPolicy = "https://m.site-ca.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-ca.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-ca.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "81",
            code = "CL",
            nameResource = R.string.cl,
            site = "site-cl.example",
            coordinate = CoordinateDataModel(
                latitude = -33.426280,
                longitude = -70.566560
            ),
            shareUrl = "http://photos.example/cl/download",
            invitationUrl = "http://photos.example/cl/download",
            appPackage = "cl.matrimonios.launcher",
            conditionsOfUseUrl = "https://m.site-cl.example/condiciones-legales-cl.php",
            privacyPolicy = "https://m.site-cl.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-cl.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-cl.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd-MM-yyyy",
            dateFormatDDMMYYYYHHMM = "dd-MM-yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "82",
            code = "CO",
            nameResource = R.string.co,
            site = "site-co.example",
            coordinate = CoordinateDataModel(
                latitude = 4.60971,
                longitude = -74.08175
            ),
            shareUrl = "http://photos.example/co/download",
            invitationUrl = "http://photos.example/co/download",
            appPackage = "co.com.matrimonio.launcher",
            conditionsOfUseUrl = "https://m.site-co.example/condiciones-legales-co.php",
            privacyPolicy = "https://m.site-co.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-co.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-co.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "28",
            code = "ES",
            nameResource = R.string.es,
            site = "site-es.example",
            coordinate = CoordinateDataModel(
                latitude = 40.4165,
                longitude = -3.70256
            ),
            shareUrl = "http://photos.example/download",
            invitationUrl = "http://photos.example/download",
            appPackage = "net.wellavik.launcher",
            conditionsOfUseUrl = "https://m.site-es.example/condiciones-legales.php",
            privacyPolicy = "https://m.site-es.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-es.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-es.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "64",
            code = "FR",
            nameResource = R.string.fr,
            site = "site-fr.example",
            coordinate = CoordinateDataModel(
                latitude = 48.85341,
                longitude = 2.34880
            ),
            shareUrl = "http://photos.example/fr/download",
            invitationUrl = "http://photos.example/fr/download",
            appPackage = "net.mariages.launcher",
            conditionsOfUseUrl = "https://m.site-fr.example/mentions-legales.php",
            privacyPolicy = "https://m.site-fr.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-fr.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-fr.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "303",
            code = "IN",
            nameResource = R.string.`in`,
            site = "site-in.example",
            coordinate = CoordinateDataModel(
                latitude = 28.64480,
                longitude = 77.216721
            ),
            shareUrl = "http://photos.example/in/download",
            invitationUrl = "http://photos.example/in/download",
            appPackage = "in.co.weddings.launcher",
            conditionsOfUseUrl = "https://m.site-in.example/legal-terms.php",
            privacyPolicy = "https://m.site-in.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-in.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-in.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "29",
            code = "IT",
            nameResource = R.string.it,
            site = "site-it.example",
            coordinate = CoordinateDataModel(
                latitude = 41.894740,
                longitude = 12.48390
            ),
            shareUrl = "http://photos.example/it/download",
            invitationUrl = "http://photos.example/it/download",
            appPackage = "com.matrimonio.launcher",
            conditionsOfUseUrl = "https://m.site-it.example/condizioni-legali.php",
            privacyPolicy = "https://m.site-it.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-it.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-it.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "301",
            code = "MX",
            nameResource = R.string.mx,
            site = "site-mx.example",
            coordinate = CoordinateDataModel(
                latitude = 19.428470,
                longitude = -99.12766
            ),
            shareUrl = "http://photos.example/mx/download",
            invitationUrl = "http://photos.example/mx/download",
            appPackage = "mx.com.wellavik.launcher",
            conditionsOfUseUrl = "https://m.site-mx.example/condiciones-legales-mx.php",
            privacyPolicy = "https://m.site-mx.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-mx.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-mx.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),

        CountryDataModel(
            api = "api",
            id = "350",
            code = "PE",
            nameResource = R.string.pe,
            site = "site-pe.example",
            coordinate = CoordinateDataModel(
                latitude = -12.043180,
                longitude = -77.02824
            ),
            shareUrl = "http://photos.example/pe/download",
            invitationUrl = "http://photos.example/pe/download",
            appPackage = "pe.com.matrimonio.launcher",
            conditionsOfUseUrl = "https://m.site-pe.example/condiciones-legales-pe.php",
            privacyPolicy = "https://m.site-pe.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-pe.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-pe.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "48",
            code = "PT",
            nameResource = R.string.pt,
            site = "site-pt.example",
            coordinate = CoordinateDataModel(
                latitude = 38.71667,
                longitude = -9.13333
            ),
            shareUrl = "http://photos.example/pt/download",
            invitationUrl = "http://photos.example/pt/download",
            appPackage = "pt.casamentos.launcher",
            conditionsOfUseUrl = "https://m.site-pt.example/condicoes-legais.php",
            privacyPolicy = "https://m.site-pt.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-pt.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-pt.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd-MM-yyyy",
            dateFormatDDMMYYYYHHMM = "dd-MM-yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "247",
            code = "UK",
            nameResource = R.string.uk,
            site = "site-uk.example",
            coordinate = CoordinateDataModel(
                latitude = 51.508530,
                longitude = -0.12574
            ),
            shareUrl = "http://photos.example/uk/download",
            invitationUrl = "http://photos.example/uk/download",
            appPackage = "uk.co.weddingspot.launcher",
            conditionsOfUseUrl = "https://m.site-uk.example/legal-terms.php",
            privacyPolicy = "https://m.site-uk.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-uk.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-uk.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            api = "api",
            id = "302",
            code = "UY",
            nameResource = R.string.uy,
            site = "site-uy.example",
            coordinate = CoordinateDataModel(
                latitude = -34.833460,
                longitude = -56.16735
            ),
            shareUrl = "http://photos.example/uy/download",
            invitationUrl = "http://photos.example/uy/download",
            appPackage = "uy.com.casamiento.launcher",
            conditionsOfUseUrl = "https://m.site-uy.example/condiciones-legales-uy.php",
            privacyPolicy = "https://m.site-uy.example/legal/privacy.php",
            unsubscribeUrl = "https://m.site-uy.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-uy.example/com-Preferencias.php",
            dateFormatDDMMYYYY = "dd/MM/yyyy",
            dateFormatDDMMYYYYHHMM = "dd/MM/yyyy HH:mm"
        )
    )
)
