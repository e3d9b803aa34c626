/*
 * Contract for getting the conditions-of-use URL for a country code, with failures reported as
 * CountryError.
 */
package net.wellavik.wedshoots.modules.country.usecases.getconditions

import io.reactivex.Single
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.modules.country.usecases.CountryError

interface GetConditionsOfUseUrlUseCase {
    operator fun invoke(countryCode: String): Single<Result<String, CountryError>>
}
