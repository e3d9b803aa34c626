/*
 * Declares a use case that emits, once, the countries converted to the given class, or a
 * CountryError.
 */
package net.wellavik.wedshoots.modules.country.usecases.getcountries

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.modules.country.usecases.CountryError

interface GetCountriesUseCase {
    operator fun <T : Any> invoke(type: KClass<T>):
            Single<Result<List<T>, CountryError>>
}
