/*
 * Saves the review-shown count by passing the value to the save inherited from
 * ReviewShownCountUseCase; preferencesRepository overrides that interface's member.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveReviewShownCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : SaveReviewShownCountUseCase, ReviewShownCountUseCase {

    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke(value: Int) {
        // The value passes through unchanged, with no range check here.
        save(value)
    }

}
