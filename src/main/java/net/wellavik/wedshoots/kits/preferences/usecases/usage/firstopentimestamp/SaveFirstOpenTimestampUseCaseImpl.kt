/*
 * Stores the first-open timestamp by combining the key from FirstOpenTimestampUseCase with the
 * save it inherits through UsageUseCase.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveFirstOpenTimestampUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : FirstOpenTimestampUseCase,
    SaveFirstOpenTimestampUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override operator fun invoke(value: Long) = save(value)
}
