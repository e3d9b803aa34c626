/*
 * Reads the comment count as an Int through the get helper inherited via CommentCountUseCase. The
 * helper uses the repository passed in at construction and the commentCount key from that
 * interface.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.commentcount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class GetCommentCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : GetCommentCountUseCase, CommentCountUseCase {
    override fun invoke(): Result<Int, CustomError> = get(Int::class)
}
