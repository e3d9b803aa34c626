/*
 * Forwards a comment id to the moderation service's unhide call on the IO dispatcher.
 */
package app.comments.usecase

import app.moderation.ModerationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnhideCommentUseCaseImpl(
    private val repository: ModerationService
) : UnhideCommentUseCase {
    /**
     * The service's Boolean result is passed back unchanged to the caller.
     */
    override suspend operator fun invoke(commentId: String): Boolean = withContext(Dispatchers.IO) {
        repository.unhideComment(commentId)
    }
}
