/*
 * The Boolean it supplies is the stored low-end camera specs setting.
 */
package app.country.session

import preferences.PreferencesRepository

class FlagProviderImpl(private val repository: PreferencesRepository) : FlagProvider {
    override fun invoke(): Boolean = repository.getLowEndCameraSpecs()
}
