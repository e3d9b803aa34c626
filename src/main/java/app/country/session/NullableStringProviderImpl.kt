/*
 * The optional string it supplies is the stored country code, null when the repository returns
 * null.
 */
package app.country.session

import preferences.PreferencesRepository

class NullableStringProviderImpl(private val repository: PreferencesRepository) : NullableStringProvider {
    override fun invoke(): String? = repository.getCountryCode()
}
