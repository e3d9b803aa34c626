/*
 * Declares raising the review-shown count by one, a call that may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface IncreaseReviewShownCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke()
}
