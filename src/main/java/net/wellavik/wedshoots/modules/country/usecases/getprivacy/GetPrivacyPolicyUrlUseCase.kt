/*
 * Contract for fetching a country's privacy policy URL as one Rx emission of URL or CountryError.
 */
package net.wellavik.wedshoots.modules.country.usecases.getprivacy

import io.reactivex.Single
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.modules.country.usecases.CountryError

interface GetPrivacyPolicyUrlUseCase {
    operator fun invoke(countryCode: String): Single<Result<String, CountryError>>
}
