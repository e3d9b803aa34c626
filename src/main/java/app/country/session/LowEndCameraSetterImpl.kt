/*
 * Stores the flag in PreferencesRepository, and FlagProviderImpl reads the same setting back
 * through getLowEndCameraSpecs.
 */
package app.country.session

import preferences.PreferencesRepository

class LowEndCameraSetterImpl(private val repository: PreferencesRepository) : LowEndCameraSetter {
    override fun setLowEndCameraSpecs(isLowEndCameraSpecs: Boolean) {
        repository.setLowEndCameraSpecs(isLowEndCameraSpecs)
    }
}
