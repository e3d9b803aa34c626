/*
 * Answers IsReviewDoneUseCase by calling the inherited get for a Boolean, with ReviewDoneUseCase
 * supplying the key.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class IsReviewDoneUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    ReviewDoneUseCase,
    IsReviewDoneUseCase {
    override operator fun invoke() = get(Boolean::class)
}
