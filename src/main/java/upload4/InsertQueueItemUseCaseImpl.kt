/*
 * Inserts a queue item by passing it to the repository's insertQueueItem on the IO dispatcher.
 */
package upload4

import app.upload.queue.LocalQueueItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class InsertQueueItemUseCaseImpl(
    private val repository: UploadRepository
) : InsertQueueItemUseCase {
    /**
     * The call suspends until the repository call finishes, so callers can rely on the insert
     * having completed before they continue.
     */
    override suspend operator fun invoke(queueItem: LocalQueueItem) {
        return withContext(Dispatchers.IO) {
            repository.insertQueueItem(queueItem)
        }
    }
}
