/*
 * Adapts the in-memory country data source to the domain CountryRepository contract by converting
 * data-layer country records into domain CountryEntity values inside each Single. Country lookups
 * keep the source's Result and convert only its success value, while the URL lookups return the
 * source's Single unchanged.
 */
package net.wellavik.wedshoots.modules.country.data.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.modules.country.data.datasources.CountryInMemoryDataSource
import net.wellavik.wedshoots.modules.country.data.datasources.inmemory.InMemoryCountryEntity
import net.wellavik.wedshoots.modules.country.data.datasources.inmemory.map
import net.wellavik.wedshoots.modules.country.domain.entities.CountryEntity
import net.wellavik.wedshoots.modules.country.domain.repositories.CountryRepository

internal data class CountryRepositoryImpl(
    private val inMemoryDataSource: CountryInMemoryDataSource
) : CountryRepository {

    /**
     * Every mapped list is wrapped in Success, so this method never emits a Failure value itself;
     * problems from the source can only arrive as Single errors.
     */
    override fun getCountries(): Single<Result<List<CountryEntity>, CustomError>> =
        inMemoryDataSource.get().map { countryList ->
            Success(countryList.map { it.map })
        }

    override fun findCountryByCode(countryCode: String): Single<Result<CountryEntity, CustomError>> {
        return inMemoryDataSource.findCountryByCode(countryCode).map { transform(it) }
    }

    override fun getDefaultCountry(deviceLocaleCode: String): Single<Result<CountryEntity, CustomError>> {
        return inMemoryDataSource.getDefaultCountry(deviceLocaleCode).map { transform(it) }
    }

    override fun getConditionsOfUseUrl(countryCode: String): Single<Result<String, CustomError>> {
        return inMemoryDataSource.getConditionsOfUseUrl(countryCode)
    }

    override fun getPrivacyPolicyUrl(countryCode: String): Single<Result<String, CustomError>> {
        return inMemoryDataSource.getPrivacyPolicyUrl(countryCode)
    }

    /**
     * Rebuilds the Result to change its success type: a Failure keeps the same CustomError, and
     * only a Success value goes through the map conversion.
     */
    private fun transform(result: Result<InMemoryCountryEntity, CustomError>): Result<CountryEntity, CustomError> {
        return when (result) {
            is Success -> Success(result.value.map)
            is Failure -> Failure(result.error)
        }
    }
}
