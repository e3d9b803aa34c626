package app.comments.usecase

import app.moderation.ModerationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnhideGuestUseCaseImpl(
    private val repository: ModerationService
) : UnhideGuestUseCase {
    /**
     * Runs unhideGuest on Dispatchers.IO, off the caller's dispatcher; its result is returned
     * unchanged.
     */
    override suspend operator fun invoke(guestId: String): Boolean = withContext(Dispatchers.IO) {
        repository.unhideGuest(guestId)
    }
}
