/*
 * Looks up a country through CountryRepository and converts the found entity to the requested
 * KClass. Repository stream errors, repository Failures and conversion exceptions all end as a
 * Failure, so subscribers only ever receive a Result.
 */
package net.wellavik.wedshoots.modules.country.usecases.findcountry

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

internal data class FindCountryByCodeUseCaseImpl(
    private val repository: CountryRepository
) : FindCountryByCodeUseCase {
    override fun <T : Any> invoke(countryCode: String, type: KClass<T>): Single<Result<T, CountryError>> {
        // A stream error is wrapped as a Failure holding the library Unexpected, so the map below
        // turns it into CountryError.Unexpected and the original cause is lost.
        return repository.findCountryByCode(countryCode)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map {
                when (it) {
                    is Success -> {
                        try {
                            // Any exception thrown by convert becomes a Failure instead of
                            // breaking the stream.
                            Success(it.value.convert(type))
                        } catch (exception: Exception) {
                            // Only the exception's text survives, as the message.
                            Failure(CountryError.Unexpected(exception.toString()))
                        }
                    }
                    is Failure -> Failure(it.error.map)
                }
            }
    }
}
