/*
 * Declares the increment contract for the comment count, which may throw
 * PreferenceNotRecognizedException to callers.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface IncreaseCommentCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke()
}
