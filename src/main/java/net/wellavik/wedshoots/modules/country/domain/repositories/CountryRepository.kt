/*
 * Declares the country data source the use cases read from. Every call returns a Single of a
 * Result, so expected failures arrive as a CustomError value rather than as a stream error.
 */
package net.wellavik.wedshoots.modules.country.domain.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.modules.country.domain.entities.CountryEntity

interface CountryRepository {
    fun getCountries(): Single<Result<List<CountryEntity>, CustomError>>
    /**
     * Takes a device locale code rather than a country code, unlike the lookups below.
     */
    fun getDefaultCountry(deviceLocaleCode: String): Single<Result<CountryEntity, CustomError>>
    fun findCountryByCode(countryCode: String): Single<Result<CountryEntity, CustomError>>
    fun getConditionsOfUseUrl(countryCode: String): Single<Result<String, CustomError>>
    fun getPrivacyPolicyUrl(countryCode: String): Single<Result<String, CustomError>>
}
