/*
 * Contract to process one queue item, taking a suspending onProcessed callback.
 */
package app.media.upload

import app.upload.queue.LocalQueueItem

interface ItemProcessor {
    suspend fun processItem(queueItem: LocalQueueItem, onProcessed: suspend () -> Unit)
}
