/*
 * Reads the review-shown count as an Int through the inherited get, with ReviewShownCountUseCase
 * supplying the key.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetReviewShownCountUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    ReviewShownCountUseCase,
    GetReviewShownCountUseCase {
    override operator fun invoke() = get(Int::class)
}
