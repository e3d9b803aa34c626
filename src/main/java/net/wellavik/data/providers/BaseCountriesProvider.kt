/*
 * Looks up countries from a fixed list by their code, building a code-to-country map on the first
 * lookup. It also picks a default country from that lookup and returns each country's legal URLs.
 * Every other method goes through findCountryByCode.
 */
package net.wellavik.data.providers

import android.content.Context

import net.wellavik.data.entities.CountryDataModel

open class BaseCountriesProvider(
    private val countryCodeDefault: String,
    val countriesForSelector: List<CountryDataModel>
) {
    private var countriesByCode: HashMap<String, CountryDataModel> = HashMap()

    fun findCountryByCode(code: String): CountryDataModel? {
        // The map is filled lazily, so an empty list leaves it empty: every lookup then rebuilds
        // the map and returns null.
        if (countriesByCode.isEmpty()) initCountriesByCode()
        return countriesByCode[code]
    }

    private fun initCountriesByCode() {
        countriesByCode = HashMap()
        // If two entries share a code, the later one in the list replaces the earlier one.
        countriesForSelector.forEach { countriesByCode[it.code] = it }
    }

    fun getDefaultCountry(context: Context): CountryDataModel {
        // Locale country first, then the provider's default country code. The locale's "GB" is
        // the list's "UK", as in FindCountryByCode.
        val countryCodeFromLocale = context.resources.configuration.locale.country.let { if (it == "GB") "UK" else it }

        // The default code must be in the list: when neither lookup matches, !! throws a
        // NullPointerException.
        return (findCountryByCode(countryCodeFromLocale)
            ?: findCountryByCode(countryCodeDefault))!!
    }

    fun getConditionsOfUseUrlFromCountry(countryCode: String): String {
        // A blank code, or one that is not in the list, yields an empty string rather than null.
        return if (countryCode.isNotBlank()) {
            val country = findCountryByCode(countryCode)
            country?.conditionsOfUseUrl ?: ""
        } else {
            ""
        }
    }

    fun getPrivacyPolicyUrlFromCountry(countryCode: String): String {
        // Same rule as the conditions-of-use lookup: a blank or unknown code gives an empty
        // string.
        return if (countryCode.isNotBlank()) {
            val country = findCountryByCode(countryCode)
            country?.privacyPolicy ?: ""
        } else {
            ""
        }
    }
}
