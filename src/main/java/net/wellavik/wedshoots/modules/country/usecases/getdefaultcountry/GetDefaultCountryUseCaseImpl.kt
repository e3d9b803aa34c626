/*
 * Asks a CountryRepository for the default country of a device locale code and adapts the single
 * result. A stream error becomes an unexpected Failure, a found country is converted to the
 * requested class, and a repository failure is translated into CountryError.
 */
package net.wellavik.wedshoots.modules.country.usecases.getdefaultcountry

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

data class GetDefaultCountryUseCaseImpl(
    private val repository: CountryRepository
) : GetDefaultCountryUseCase {

    /**
     * The locale code is passed to the repository unchanged; any matching of it happens there.
     */
    override operator fun <T : Any> invoke(deviceLocaleCode: String, type: KClass<T>):
            Single<Result<T, CountryError>> =
        with(repository) {
            // The error recovery comes before map, so a stream error also passes through
            // CustomError.map.
            getDefaultCountry(deviceLocaleCode)
                // Stream errors are turned into an unexpected failure result
                .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
                .map { result ->
                    when (result) {
                        is Success -> try {
                            // A conversion that throws turns this Success into a Failure instead
                            // of ending the stream with an error.
                            Success(result.value.convert(type))
                        } catch (exception: Exception) {
                            // Only the exception's toString text is kept, so the caller sees its
                            // class name and message.
                            Failure(CountryError.Unexpected(exception.toString()))
                        }
                        is Failure -> Failure(result.error.map)
                    }
                }
        }
}
