/*
 * Declares a use case that emits one default country for a device locale code, converted to the
 * given class, or a CountryError.
 */
package net.wellavik.wedshoots.modules.country.usecases.getdefaultcountry

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.modules.country.usecases.CountryError

interface GetDefaultCountryUseCase {
    operator fun <T : Any> invoke(deviceLocaleCode: String, type: KClass<T>):
            Single<Result<T, CountryError>>
}
