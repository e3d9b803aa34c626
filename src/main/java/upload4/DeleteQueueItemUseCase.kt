/*
 * Declares a suspending delete operation for a single local queue item.
 */
package upload4

import app.upload.queue.LocalQueueItem

interface DeleteQueueItemUseCase {
    suspend operator fun invoke(queueItem: LocalQueueItem)
}
