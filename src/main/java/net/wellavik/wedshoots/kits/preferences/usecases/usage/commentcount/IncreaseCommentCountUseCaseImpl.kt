/*
 * Adds one to the comment count by reading it with the inherited get helper and then writing the
 * result back with the inherited save helper, so the read always happens before the single save.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class IncreaseCommentCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : IncreaseCommentCountUseCase, CommentCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke() {
        val commentCount = get(Int::class)
        // Any Failure from the read is treated as a count of zero, so 1 is saved; a stored 4 leads
        // to saving 5.
        when (commentCount) {
            is Success -> save(commentCount.value + 1)
            is Failure -> save(1)
        }
    }
}
