package app.countries.usecases

import kotlin.reflect.KClass

/**
 * The country with the given code, converted to the caller's type. An unknown code gives the
 * default country (see CountryLookup.findCountry).
 */
interface GetCountryByCodeUseCase {
    operator fun <T : Any> invoke(code: String, type: KClass<T>): T
}
