/*
 * Writes the last app version straight through to PreferencesRepository, with no transformation
 * here.
 */
package app.country.session

import preferences.PreferencesRepository

class AppVersionSetterImpl(private val repository: PreferencesRepository) : AppVersionSetter {
    override fun setLastAppVersion(lastAppVersion: String) {
        repository.setLastAppVersion(lastAppVersion)
    }
}
