/*
 * Fetches the country list from a CountryRepository and adapts it for the caller. Stream errors
 * become an unexpected Failure, each listed country is converted to the requested class, and
 * repository failures are translated into CountryError. The use case holds no state besides the
 * repository, so each call builds a fresh Single.
 */
package net.wellavik.wedshoots.modules.country.usecases.getcountries

import io.reactivex.Single
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.extensions.convert
import net.wellavik.wedshoots.modules.country.domain.repositories.CountryRepository
import net.wellavik.wedshoots.modules.country.usecases.CountryError
import net.wellavik.wedshoots.modules.country.usecases.map

data class GetCountriesUseCaseImpl(
    private val repository: CountryRepository
) : GetCountriesUseCase {

    /**
     * The type argument is used only by convert, so T fixes the element class of the Success list.
     */
    override operator fun <T : Any> invoke(type: KClass<T>):
            Single<Result<List<T>, CountryError>> =
        with(repository) {
            // The error recovery comes before map, so stream errors arrive as a Failure and are
            // also translated by CustomError.map.
            getCountries()
                // Stream errors are turned into an unexpected failure result
                .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
                .map { result ->
                    when (result) {
                        is Success ->
                            try {
                                // Conversion runs item by item, and one throw discards the whole
                                // list: with three countries where the second fails, the caller
                                // gets a single Failure, not a partial Success.
                                Success(result.value.map { it.convert(type) })
                            } catch (exception: Exception) {
                                // The error keeps only the exception's toString text, its class
                                // name and message, not the exception object.
                                Failure(CountryError.Unexpected(exception.toString()))
                            }
                        is Failure -> Failure(result.error.map)
                    }
                }
        }
}
