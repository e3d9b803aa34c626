/*
 * Looks up a queue item by id through the repository on the IO dispatcher.
 */
package upload4

import app.upload.queue.LocalQueueItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class GetQueueItemByIdUseCaseImpl(
    private val repository: UploadRepository
) : GetQueueItemByIdUseCase {
    /**
     * A null from the repository is passed straight through, so callers must handle a missing
     * item.
     */
    override suspend operator fun invoke(id: Long): LocalQueueItem? {
        return withContext(Dispatchers.IO) {
            repository.findQueueItemById(id)
        }
    }
}
