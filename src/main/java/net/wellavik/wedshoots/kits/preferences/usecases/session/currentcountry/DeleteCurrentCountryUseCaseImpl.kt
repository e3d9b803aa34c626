/*
 * Implements deletion by reusing the inherited delete() under the "currentCountry" key.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class DeleteCurrentCountryUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    DeleteCurrentCountryUseCase, CurrentCountryUseCase {
    override fun invoke() {
        // Uses the preferencesRepository injected through the constructor.
        delete()
    }
}
