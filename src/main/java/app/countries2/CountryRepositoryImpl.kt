/*
 * Serves country data as CountryEntity values by passing each query to the injected CountryLookup
 * and running the result through the Converter's convert call. The support check goes straight to
 * hasCountry with no conversion.
 */
package app.countries2

import app.countries.CountryLookup
import app.countries3.CountryRepository
import com.lorlera.android.core.domain.countries.domain.entities.CountryEntity
import com.bravatec.android.lib.base.interfaces.Converter

internal data class CountryRepositoryImpl constructor(private val lookup: CountryLookup) :
    CountryRepository, Converter {

    override fun getDefaultCountry(): CountryEntity =
        lookup.defaultCountry.convert(CountryEntity::class)

    override fun getCountries(): List<CountryEntity> =
        lookup.countries.map { it.convert(CountryEntity::class) }

    override fun getCountryByCode(countryCode: String): CountryEntity {
        return lookup.findCountry(countryCode).convert(CountryEntity::class)
    }

    override fun isCountrySupported(countryCode: String): Boolean {
        return this.lookup.hasCountry(countryCode)
    }
}
