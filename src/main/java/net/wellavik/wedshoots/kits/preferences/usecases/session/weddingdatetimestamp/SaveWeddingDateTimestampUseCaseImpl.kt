/*
 * Stores the wedding date timestamp by passing the value to the save inherited through
 * WeddingDateTimestampUseCase.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveWeddingDateTimestampUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : WeddingDateTimestampUseCase, SaveWeddingDateTimestampUseCase {
    /**
     * Repeated here so Java callers of this class also see the checked exception.
     */
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke(value: Long) = save(value)
}
