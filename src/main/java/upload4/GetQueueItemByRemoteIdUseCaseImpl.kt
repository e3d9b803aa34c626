/*
 * Finds a queue item by remote id by delegating to the repository's findQueueItemByRemoteId on the
 * IO dispatcher.
 */
package upload4

import app.upload.queue.LocalQueueItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload3.UploadRepository

class GetQueueItemByRemoteIdUseCaseImpl(
    private val repository: UploadRepository
) : GetQueueItemByRemoteIdUseCase {
    /**
     * Returns whatever the repository returns, including null.
     */
    override suspend operator fun invoke(remoteId: String): LocalQueueItem? {
        return withContext(Dispatchers.IO) {
            repository.findQueueItemByRemoteId(remoteId)
        }
    }
}
