package net.wellavik.data.providers

import net.wellavik.data.R
import net.wellavik.data.entities.CoordinateDataModel
import net.wellavik.data.entities.CountryDataModel

object CountriesProvider : BaseCountriesProvider(
    countryCodeDefault = "ES",
    countriesForSelector = listOf(
        CountryDataModel(
            id_server = "api",
            id_country = "5",
            code = "AR",
            countryNameRes = R.string.ar,
            domain = "site-ar.example",
            coordinates = CoordinateDataModel(
                latitude = -34.61315,
                longitude = -58.37723
            ),
            downloadLink = "http://photos.example/ar/download",
            wedshootsDownloadLink = "http://photos.example/ar/download",
            packageName = "ar.com.casamientos.launcher",
            conditionsOfUseUrl = "https://m.site-ar.example/condiciones-legales-ar.php",
            privacyPolicy = "https://m.site-ar.example/legal/privacy.php",
            signUpUrl = "https://m.site-ar.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-ar.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "12",
            code = "BR",
            countryNameRes = R.string.br,
            domain = "site-br.example",
            coordinates = CoordinateDataModel(
                latitude = -15.77972,
                longitude = -47.92972
            ),
            downloadLink = "http://photos.example/br/download",
            wedshootsDownloadLink = "http://photos.example/br/download",
            packageName = "br.com.casamentos.launcher",
            conditionsOfUseUrl = "https://m.site-br.example/condicoes-legais-br.php",
            privacyPolicy = "https://m.site-br.example/legal/privacy.php",
            signUpUrl = "https://m.site-br.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-br.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "32",
            code = "CA",
            countryNameRes = R.string.ca,
            domain = "site-ca.example",
            coordinates = CoordinateDataModel(
                latitude = 45.416667,
                longitude = -75.700000
            ),
            downloadLink = "http://photos.example/ca/download",
            wedshootsDownloadLink = "http://photos.example/ca/download",
            packageName = "ca.weddingwire.launcher",
            conditionsOfUseUrl = "https://m.site-ca.example/legal-terms.php",
            privacyPolicy = "https://m.site-ca.example/legal/privacy.php",
            signUpUrl = "https://m.site-ca.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-ca.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "81",
            code = "CL",
            countryNameRes = R.string.cl,
            domain = "site-cl.example",
            coordinates = CoordinateDataModel(
                latitude = -33.426280,
                longitude = -70.566560
            ),
            downloadLink = "http://photos.example/cl/download",
            wedshootsDownloadLink = "http://photos.example/cl/download",
            packageName = "cl.matrimonios.launcher",
            conditionsOfUseUrl = "https://m.site-cl.example/condiciones-legales-cl.php",
            privacyPolicy = "https://m.site-cl.example/legal/privacy.php",
            signUpUrl = "https://m.site-cl.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-cl.example/com-Preferencias.php",
            dateFormatString = "dd-MM-yyyy",
            dateTimeFormatString = "dd-MM-yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "82",
            code = "CO",
            countryNameRes = R.string.co,
            domain = "site-co.example",
            coordinates = CoordinateDataModel(
                latitude = 4.60971,
                longitude = -74.08175
            ),
            downloadLink = "http://photos.example/co/download",
            wedshootsDownloadLink = "http://photos.example/co/download",
            packageName = "co.com.matrimonio.launcher",
            conditionsOfUseUrl = "https://m.site-co.example/condiciones-legales-co.php",
            privacyPolicy = "https://m.site-co.example/legal/privacy.php",
            signUpUrl = "https://m.site-co.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-co.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "28",
            code = "ES",
            countryNameRes = R.string.es,
            domain = "site-es.example",
            coordinates = CoordinateDataModel(
                latitude = 40.4165,
                longitude = -3.70256
            ),
            downloadLink = "http://photos.example/download",
            wedshootsDownloadLink = "http://photos.example/download",
            packageName = "net.wellavik.launcher",
            conditionsOfUseUrl = "https://m.site-es.example/condiciones-legales.php",
            privacyPolicy = "https://m.site-es.example/legal/privacy.php",
            signUpUrl = "https://m.site-es.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-es.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "64",
            code = "FR",
            countryNameRes = R.string.fr,
            domain = "site-fr.example",
            coordinates = CoordinateDataModel(
                latitude = 48.85341,
                longitude = 2.34880
            ),
            downloadLink = "http://photos.example/fr/download",
            wedshootsDownloadLink = "http://photos.example/fr/download",
            packageName = "net.mariages.launcher",
            conditionsOfUseUrl = "https://m.site-fr.example/mentions-legales.php",
            privacyPolicy = "https://m.site-fr.example/legal/privacy.php",
            signUpUrl = "https://m.site-fr.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-fr.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "303",
            code = "IN",
            countryNameRes = R.string.`in`,
            domain = "site-in.example",
            coordinates = CoordinateDataModel(
                latitude = 28.64480,
                longitude = 77.216721
            ),
            downloadLink = "http://photos.example/in/download",
            wedshootsDownloadLink = "http://photos.example/in/download",
            packageName = "in.co.weddings.launcher",
            conditionsOfUseUrl = "https://m.site-in.example/legal-terms.php",
            privacyPolicy = "https://m.site-in.example/legal/privacy.php",
            signUpUrl = "https://m.site-in.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-in.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "29",
            code = "IT",
            countryNameRes = R.string.it,
            domain = "site-it.example",
            coordinates = CoordinateDataModel(
                latitude = 41.894740,
                longitude = 12.48390
            ),
            downloadLink = "http://photos.example/it/download",
            wedshootsDownloadLink = "http://photos.example/it/download",
            packageName = "com.matrimonio.launcher",
            conditionsOfUseUrl = "https://m.site-it.example/condizioni-legali.php",
            privacyPolicy = "https://m.site-it.example/legal/privacy.php",
            signUpUrl = "https://m.site-it.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-it.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "301",
            code = "MX",
            countryNameRes = R.string.mx,
            domain = "site-mx.example",
            coordinates = CoordinateDataModel(
                latitude = 19.428470,
                longitude = -99.12766
            ),
            downloadLink = "http://photos.example/mx/download",
            wedshootsDownloadLink = "http://photos.example/mx/download",
            packageName = "mx.com.wellavik.launcher",
            conditionsOfUseUrl = "https://m.site-mx.example/condiciones-legales-mx.php",
            privacyPolicy = "https://m.site-mx.example/legal/privacy.php",
            signUpUrl = "https://m.site-mx.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-mx.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),

        CountryDataModel(
            id_server = "api",
            id_country = "350",
            code = "PE",
            countryNameRes = R.string.pe,
            domain = "site-pe.example",
            coordinates = CoordinateDataModel(
                latitude = -12.043180,
                longitude = -77.02824
            ),
            downloadLink = "http://photos.example/pe/download",
            wedshootsDownloadLink = "http://photos.example/pe/download",
            packageName = "pe.com.matrimonio.launcher",
            conditionsOfUseUrl = "https://m.site-pe.example/condiciones-legales-pe.php",
            privacyPolicy = "https://m.site-pe.example/legal/privacy.php",
            signUpUrl = "https://m.site-pe.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-pe.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "48",
            code = "PT",
            countryNameRes = R.string.pt,
            domain = "site-pt.example",
            coordinates = CoordinateDataModel(
                latitude = 38.71667,
                longitude = -9.13333
            ),
            downloadLink = "http://photos.example/pt/download",
            wedshootsDownloadLink = "http://photos.example/pt/download",
            packageName = "pt.casamentos.launcher",
            conditionsOfUseUrl = "https://m.site-pt.example/condicoes-legais.php",
            privacyPolicy = "https://m.site-pt.example/legal/privacy.php",
            signUpUrl = "https://m.site-pt.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-pt.example/com-Preferencias.php",
            dateFormatString = "dd-MM-yyyy",
            dateTimeFormatString = "dd-MM-yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "247",
            code = "UK",
            countryNameRes = R.string.uk,
            domain = "site-uk.example",
            coordinates = CoordinateDataModel(
                latitude = 51.508530,
                longitude = -0.12574
            ),
            downloadLink = "http://photos.example/uk/download",
            wedshootsDownloadLink = "http://photos.example/uk/download",
            packageName = "uk.co.weddingspot.launcher",
            conditionsOfUseUrl = "https://m.site-uk.example/legal-terms.php",
            privacyPolicy = "https://m.site-uk.example/legal/privacy.php",
            signUpUrl = "https://m.site-uk.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-uk.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        ),
        CountryDataModel(
            id_server = "api",
            id_country = "302",
            code = "UY",
            countryNameRes = R.string.uy,
            domain = "site-uy.example",
            coordinates = CoordinateDataModel(
                latitude = -34.833460,
                longitude = -56.16735
            ),
            downloadLink = "http://photos.example/uy/download",
            wedshootsDownloadLink = "http://photos.example/uy/download",
            packageName = "uy.com.casamiento.launcher",
            conditionsOfUseUrl = "https://m.site-uy.example/condiciones-legales-uy.php",
            privacyPolicy = "https://m.site-uy.example/legal/privacy.php",
            signUpUrl = "https://m.site-uy.example/com-SimpleLogin.php?isFromWedshoots=1&r=https://m.site-uy.example/com-Preferencias.php",
            dateFormatString = "dd/MM/yyyy",
            dateTimeFormatString = "dd/MM/yyyy HH:mm"
        )
    )
)
