/*
 * Deletes a queue item by passing it to the repository's deleteQueueItem on the IO dispatcher.
 */
package upload4

import app.upload.queue.LocalQueueItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class DeleteQueueItemUseCaseImpl(
    private val repository: UploadRepository
) : DeleteQueueItemUseCase {
    override suspend operator fun invoke(queueItem: LocalQueueItem) {
        // The block yields Unit, so returning it matches the declared Unit result.
        return withContext(Dispatchers.IO) {
            repository.deleteQueueItem(queueItem)
        }
    }
}
