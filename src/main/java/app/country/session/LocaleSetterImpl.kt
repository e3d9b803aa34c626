/*
 * Forwards the Locale directly to PreferencesRepository.setLocale, and LocaleProviderImpl reads it
 * back.
 */
package app.country.session

import preferences.PreferencesRepository
import java.util.Locale

class LocaleSetterImpl(private val repository: PreferencesRepository) : LocaleSetter {
    override fun setLocale(locale: Locale) {
        repository.setLocale(locale)
    }
}
