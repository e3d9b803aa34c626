package app.countries.usecases

import kotlin.reflect.KClass

/**
 * The default country (the device's country when the app serves it), converted to the caller's
 * type.
 */
interface GetDefaultCountryUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): T
}
