/*
 * Declares a suspending lookup of a local queue item by numeric id, which may return null.
 */
package upload4

import app.upload.queue.LocalQueueItem

interface GetQueueItemByIdUseCase {
    suspend operator fun invoke(id: Long): LocalQueueItem?
}
