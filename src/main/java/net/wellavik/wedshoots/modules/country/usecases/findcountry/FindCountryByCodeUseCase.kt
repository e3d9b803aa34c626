/*
 * Contract for finding a country by code and converting it to a caller-chosen type T, with
 * failures reported as CountryError.
 */
package net.wellavik.wedshoots.modules.country.usecases.findcountry

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.modules.country.usecases.CountryError

interface FindCountryByCodeUseCase {
    operator fun <T : Any> invoke(countryCode: String, type: KClass<T>): Single<Result<T, CountryError>>
}
