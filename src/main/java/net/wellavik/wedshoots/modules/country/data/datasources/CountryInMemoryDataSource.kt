/*
 * Serves a fixed country list from memory and wraps lookups in RxJava Singles. Implementers supply
 * only the list and the default country code. Each default method searches that list with a
 * case-insensitive code match and takes the first hit. A miss is emitted as a successful Single
 * holding Failure(NotFound()) rather than as an error signal.
 */
package net.wellavik.wedshoots.modules.country.data.datasources

import io.reactivex.Single

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.modules.country.data.datasources.inmemory.InMemoryCountryEntity

interface CountryInMemoryDataSource {

    fun getDefaultCountryCode(): String
    fun getCountries(): List<InMemoryCountryEntity>

    /**
     * Single.just takes the list as already read, so getCountries() runs when get() is called, not
     * on subscription.
     */
    fun get(): Single<List<InMemoryCountryEntity>> = Single.just(getCountries())
    /**
     * Example: "es" matches an entry coded "ES".
     */
    fun findCountryByCode(countryCode: String): Single<Result<InMemoryCountryEntity, CustomError>> {
        val result: Result<InMemoryCountryEntity, CustomError> = getCountries().find { it.code.equals(countryCode, true) }.let {
            if (it != null) {
                Success(it)
            } else {
                Failure(NotFound())
            }
        }
        return Single.just(result)
    }
    /**
     * If the default code is also missing from the list, the result is Failure(NotFound()) from
     * findCountryByCode.
     */
    fun getDefaultCountry(deviceLocaleCode: String): Single<Result<InMemoryCountryEntity, CustomError>> {
        // Uses the device locale country if it is listed, otherwise the default code. The locale's
        // "GB" is the list's "UK".
        val countryCode = if (deviceLocaleCode.equals("GB", true)) "UK" else deviceLocaleCode
        return getCountries().find { it.code.equals(countryCode, true) }.let {
            if (it != null) {
                Single.just<Result<InMemoryCountryEntity, CustomError>>(Success(it))
            } else {
                findCountryByCode(getDefaultCountryCode())
            }
        }
    }
    /**
     * Returns the matched entry's appPrivacyPolicyLink; unlike getDefaultCountry, an unknown code
     * gets no fallback.
     */
    fun getPrivacyPolicyUrl(countryCode: String): Single<Result<String, CustomError>> {
        val result: Result<String, CustomError> = getCountries().find { it.code.equals(countryCode, true) }.let {
            if (it != null) {
                Success(it.appPrivacyPolicyLink)
            } else {
                Failure(NotFound())
            }
        }
        return Single.just(result)
    }
    /**
     * Same lookup as getPrivacyPolicyUrl, but returns appLegalLink.
     */
    fun getConditionsOfUseUrl(countryCode: String): Single<Result<String, CustomError>> {
        val result: Result<String, CustomError> = getCountries().find { it.code.equals(countryCode, true) }.let {
            if (it != null) {
                Success(it.appLegalLink)
            } else {
                Failure(NotFound())
            }
        }
        return Single.just(result)
    }
}
