/*
 * Declares a suspending operation that updates one local queue item.
 */
package upload4

import app.upload.queue.LocalQueueItem

interface UpdateQueueItemUseCase{
    suspend operator fun invoke(queueItem: LocalQueueItem)
}
