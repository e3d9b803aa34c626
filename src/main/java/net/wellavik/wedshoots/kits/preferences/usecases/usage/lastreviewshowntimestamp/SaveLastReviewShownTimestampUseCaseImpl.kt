/*
 * Writes the timestamp by passing the Long to the inherited save, which runs under the key from
 * LastReviewShownTimestampUseCase.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveLastReviewShownTimestampUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : LastReviewShownTimestampUseCase, SaveLastReviewShownTimestampUseCase {
    /**
     * Nothing here catches exceptions, so whatever save throws reaches the caller.
     */
    @Throws(PreferenceNotRecognizedException::class)
    override operator fun invoke(value: Long) = save(value)
}
