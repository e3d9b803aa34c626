/*
 * Forwards a guest id to the moderation service's report call on the IO dispatcher.
 */
package app.comments.usecase

import app.moderation.ModerationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportGuestUseCaseImpl(
    private val repository: ModerationService
) : ReportGuestUseCase {
    /**
     * The service's Boolean result is passed back unchanged to the caller.
     */
    override suspend operator fun invoke(guestId: String): Boolean = withContext(Dispatchers.IO) {
        repository.reportGuest(guestId)
    }
}
