/*
 * Fetches the conditions-of-use URL for a country code and retypes repository errors as
 * CountryError, following the same pattern as the find-by-code use case.
 */
package net.wellavik.wedshoots.modules.country.usecases.getconditions

import io.reactivex.Single
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.wedshoots.modules.country.domain.repositories.CountryRepository
import net.wellavik.wedshoots.modules.country.usecases.CountryError
import net.wellavik.wedshoots.modules.country.usecases.map

internal data class GetConditionsOfUseUrlUseCaseImpl(
    private val repository: CountryRepository
) : GetConditionsOfUseUrlUseCase {
    /**
     * An error signalled on the Single is first folded into a Failure holding the library
     * Unexpected, which is then reported as CountryError.Unexpected without its cause.
     */
    override fun invoke(countryCode: String): Single<Result<String, CountryError>> =
        repository.getConditionsOfUseUrl(countryCode)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map {
                // A NotFound from the repository stays NotFound, while any other repository error
                // becomes Unexpected.
                when (it) {
                    is Success -> {
                        try {
                            Success(it.value)
                        } catch (exception: Exception) {
                            Failure(CountryError.Unexpected(exception.toString()))
                        }
                    }
                    is Failure -> Failure(it.error.map)
                }
            }
}
