/*
 * Deletes the AC token entry through the inherited delete helper, which works from the "acToken"
 * key and the "Session" preferences name.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class DeleteACTokenUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : ACTokenUseCase, DeleteACTokenUseCase {

    override fun invoke() {
        delete()
    }

}
