/*
 * Declares a suspending operation that adds one local queue item.
 */
package upload4

import app.upload.queue.LocalQueueItem

interface InsertQueueItemUseCase {
    suspend operator fun invoke(queueItem: LocalQueueItem)
}
