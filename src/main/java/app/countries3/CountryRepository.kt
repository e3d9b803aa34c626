/*
 * Contract through which callers read country entities keyed by a country code string, with
 * implementations deciding which codes count as supported.
 */
package app.countries3

import com.lorlera.android.core.domain.countries.domain.entities.CountryEntity

interface CountryRepository {
    fun getDefaultCountry(): CountryEntity
    fun getCountries(): List<CountryEntity>
    fun getCountryByCode(countryCode: String): CountryEntity
    fun isCountrySupported(countryCode: String): Boolean
}
