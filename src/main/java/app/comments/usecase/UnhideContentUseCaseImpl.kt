/*
 * Forwards a media id to the moderation service's unhide call on the IO dispatcher.
 */
package app.comments.usecase

import app.moderation.ModerationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnhideContentUseCaseImpl(
    private val repository: ModerationService
) : UnhideContentUseCase {
    /**
     * The service's Boolean result is passed back unchanged to the caller.
     */
    override suspend operator fun invoke(mediaId: String): Boolean = withContext(Dispatchers.IO) {
        repository.unhideContent(mediaId)
    }
}
