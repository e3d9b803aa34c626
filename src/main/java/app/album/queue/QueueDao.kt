/*
 * Declares the storage operations for LocalQueueItem records, with lookups by local id, remote id
 * or album code.
 */
package app.album.queue

import app.upload.queue.LocalQueueItem

interface QueueDao {
    fun insert(queueItem: LocalQueueItem)

    fun findById(id: Long): LocalQueueItem?

    fun findByRemoteId(remoteId: String): LocalQueueItem?

    fun update(queueItem: LocalQueueItem)

    fun delete(queueItem: LocalQueueItem)

    fun findByAlbumCode(albumCode: String): List<LocalQueueItem>
}
