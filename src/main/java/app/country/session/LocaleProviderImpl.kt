/*
 * Returns the repository's stored Locale on each call, passing a null result through unchanged.
 */
package app.country.session

import preferences.PreferencesRepository
import java.util.Locale

class LocaleProviderImpl(private val repository: PreferencesRepository) : LocaleProvider {
    override fun invoke(): Locale? = repository.getLocale()
}
