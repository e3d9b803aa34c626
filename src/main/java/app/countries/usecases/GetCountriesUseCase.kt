package app.countries.usecases

import kotlin.reflect.KClass

/** Every country the app serves, each converted to the caller's type. */
interface GetCountriesUseCase {
    operator fun <T : Any> invoke(type: KClass<T>): List<T>
}
