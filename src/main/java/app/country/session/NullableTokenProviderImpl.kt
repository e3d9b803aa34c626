/*
 * Reads the token from PreferencesRepository on every call, and TokenSetterImpl writes it.
 */
package app.country.session

import preferences.PreferencesRepository

class NullableTokenProviderImpl(private val repository: PreferencesRepository) : NullableTokenProvider {
    override fun invoke(): String? = repository.getToken()
}
