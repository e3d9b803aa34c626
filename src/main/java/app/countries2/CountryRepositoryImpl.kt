package app.countries2

import app.countries.CountryLookup
import app.countries3.CountryRepository
import com.lorlera.android.core.domain.countries.domain.entities.CountryEntity
import com.bravatec.android.lib.base.interfaces.Converter

internal data class CountryRepositoryImpl constructor(private val inMemoryDS: CountryLookup) :
    CountryRepository, Converter {

    /**
     * Recomputed on every read through the getter, so nothing is cached here and each access
     * converts again.
     */
    override val defaultCountry: CountryEntity
        get() = inMemoryDS.getDefaultCountry().convert(CountryEntity::class)

    /**
     * Builds a new converted list on every access.
     */
    override val countries: List<CountryEntity>
        get() = inMemoryDS.getCountries().map { it.convert(CountryEntity::class) }

    override fun getCountryByCode(countryCode: String): CountryEntity {
        return inMemoryDS.findCountry(countryCode).convert(CountryEntity::class)
    }

    /**
     * Only checks presence, so a supported code can be confirmed without converting an entity.
     */
    override fun isCountrySupported(countryCode: String): Boolean {
        return this.inMemoryDS.hasCountry(countryCode)
    }
}
