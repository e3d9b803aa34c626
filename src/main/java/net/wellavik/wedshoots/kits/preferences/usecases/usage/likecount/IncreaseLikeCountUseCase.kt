/*
 * Declares an increment of the stored like count that may throw PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface IncreaseLikeCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    fun invoke()
}
