/*
 * Contract for writing the review-shown count as an Int; implementations may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveReviewShownCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Int)
}
