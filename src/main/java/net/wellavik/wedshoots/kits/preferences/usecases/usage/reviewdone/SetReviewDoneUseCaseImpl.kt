/*
 * Marks the review as done by passing true to the inherited save, under the key that
 * ReviewDoneUseCase supplies.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SetReviewDoneUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    ReviewDoneUseCase,
    SetReviewDoneUseCase {
    /**
     * The value written is always true, so nothing in this class can set the flag back to false.
     */
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke() = save(true)
}
