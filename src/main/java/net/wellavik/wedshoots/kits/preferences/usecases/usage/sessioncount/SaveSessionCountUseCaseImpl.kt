/*
 * Writes a given session count by passing it unchanged to the inherited save, unlike
 * IncreaseSessionCountUseCaseImpl, which derives the value from a read.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveSessionCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) :
    SaveSessionCountUseCase, SessionCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke(value: Int) {
        save(value)
    }

}
