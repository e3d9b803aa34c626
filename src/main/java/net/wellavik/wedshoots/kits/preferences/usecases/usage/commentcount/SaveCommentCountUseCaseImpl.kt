/*
 * Stores a caller-supplied comment count by passing it straight to the inherited save helper,
 * without reading the previous value.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class SaveCommentCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : SaveCommentCountUseCase, CommentCountUseCase {
    /**
     * No default or lower bound is applied here, so zero or negative values reach save unchanged.
     */
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke(value: Int) = save(value)
}
