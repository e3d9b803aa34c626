/*
 * Declares a suspending call that returns a list of local queue items and takes no arguments.
 */
package upload4

import app.upload.queue.LocalQueueItem

interface GetQueueItemsByAlbumUseCase {
    suspend operator fun invoke(): List<LocalQueueItem>
}
