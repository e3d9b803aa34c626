/*
 * Declares a suspending lookup of a local queue item by its remote id string.
 */
package upload4

import app.upload.queue.LocalQueueItem

interface GetQueueItemByRemoteIdUseCase {
    suspend operator fun invoke(remoteId: String): LocalQueueItem?
}
