/*
 * Declares the write contract that stores a given comment count and may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveCommentCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Int)
}
