/*
 * Hands a local upload queue item to the repository's insertQueueItem, switching to the IO
 * dispatcher so callers may invoke it from the main thread.
 */
package upload4

import app.upload.queue.LocalQueueItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import upload3.UploadRepository

class UpdateQueueItemUseCaseImpl(private val repository: UploadRepository) : UpdateQueueItemUseCase {
    override suspend operator fun invoke(localQueueItem: LocalQueueItem) {
        withContext(Dispatchers.IO) { repository.insertQueueItem(localQueueItem) }
    }
}
