/*
 * Declares a suspending call that maps a country code to a non-null phone id.
 */
package auth.usecases

interface GetCountryPhoneIdUseCase {
    suspend operator fun invoke(countryCode: String): String
}
