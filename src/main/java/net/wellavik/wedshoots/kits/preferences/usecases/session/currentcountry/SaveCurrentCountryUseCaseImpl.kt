/*
 * Stores the given value as the current country through the inherited save(), under the
 * "currentCountry" key.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveCurrentCountryUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    SaveCurrentCountryUseCase, CurrentCountryUseCase {
    override fun invoke(value: String) {
        save(value)
    }
}
