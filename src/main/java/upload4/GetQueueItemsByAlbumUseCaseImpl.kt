/*
 * Returns the result of the repository's getQueueItems, run on the IO dispatcher.
 */
package upload4

import app.upload.queue.LocalQueueItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class GetQueueItemsByAlbumUseCaseImpl(
    private val repository: UploadRepository
) : GetQueueItemsByAlbumUseCase {
    /**
     * No album filter is applied here, so the list is exactly what the repository returns.
     */
    override suspend operator fun invoke(): List<LocalQueueItem> {
        return withContext(Dispatchers.IO) {
            repository.getQueueItems()
        }
    }
}
