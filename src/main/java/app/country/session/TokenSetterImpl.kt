/*
 * Writes the token to PreferencesRepository, and NullableTokenProviderImpl reads it back, possibly
 * as null.
 */
package app.country.session

import preferences.PreferencesRepository

class TokenSetterImpl(private val repository: PreferencesRepository) : TokenSetter {
    override fun setToken(token: String) {
        repository.setToken(token)
    }
}
