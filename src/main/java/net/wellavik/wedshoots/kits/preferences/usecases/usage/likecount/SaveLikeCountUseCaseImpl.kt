/*
 * Hands the value straight to save under the "likeCount" key and checks no range itself, so zero
 * or negative counts reach save as given. PreferenceNotRecognizedException is declared to pass to
 * the caller.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveLikeCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : LikeCountUseCase, SaveLikeCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke(value: Int) {
        save(value)
    }
}
