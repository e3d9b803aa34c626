/*
 * Declares marking the review as done, a call that returns nothing and may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SetReviewDoneUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke()
}
