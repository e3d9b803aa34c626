/*
 * Declares a write of a given like count; being an operator, an instance can be called directly,
 * as in saveLikeCount(5).
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveLikeCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Int)
}
