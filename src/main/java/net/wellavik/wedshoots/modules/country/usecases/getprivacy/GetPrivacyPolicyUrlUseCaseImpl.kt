/*
 * Looks up the privacy policy URL through CountryRepository and reshapes the stream so that
 * callers receive a Result instead of an error signal.
 */
package net.wellavik.wedshoots.modules.country.usecases.getprivacy

import io.reactivex.Single
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.wedshoots.modules.country.domain.repositories.CountryRepository
import net.wellavik.wedshoots.modules.country.usecases.CountryError
import net.wellavik.wedshoots.modules.country.usecases.map

internal data class GetPrivacyPolicyUrlUseCaseImpl(
    private val repository: CountryRepository
) : GetPrivacyPolicyUrlUseCase {
    override fun invoke(countryCode: String): Single<Result<String, CountryError>> {
        return repository.getPrivacyPolicyUrl(countryCode)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map {
                // A Success keeps the URL, and a repository Failure has its error converted to a
                // CountryError by the map extension.
                when (it) {
                    is Success -> {
                        try {
                            Success(it.value)
                        } catch (exception: Exception) {
                            Failure(CountryError.Unexpected(message = exception.toString()))
                        }
                    }
                    is Failure -> Failure(it.error.map)
                }
            }
    }
}
