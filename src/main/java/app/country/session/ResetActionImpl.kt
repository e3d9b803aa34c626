/*
 * The action is a single call to PreferencesRepository.reset.
 */
package app.country.session

import preferences.PreferencesRepository

class ResetActionImpl(private val repository: PreferencesRepository) : ResetAction {
    override fun invoke() {
        repository.reset()
    }
}
