/*
 * Increments the review-shown count by reading the current value with get and then writing the
 * next value with save.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class IncreaseReviewShownCountUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    ReviewShownCountUseCase,
    IncreaseReviewShownCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke() {
        // On Success the stored value plus one is saved, so a stored 3 becomes 4.
        when (val currentReviewShownCount = get(Int::class)) {
            is Success -> save(currentReviewShownCount.value + 1)
            is Failure -> save(1)
        }
    }
}
