/*
 * The string it supplies is the repository's last app version, which AppVersionSetterImpl writes.
 */
package app.country.session

import preferences.PreferencesRepository

class StringProviderImpl(private val repository: PreferencesRepository) : StringProvider {
    override fun invoke(): String = repository.getLastAppVersion()
}
