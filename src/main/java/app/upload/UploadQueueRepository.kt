/*
 * Suspending storage contract for upload queue items, looked up by local id, remote id or album
 * code, plus the current session id.
 */
package app.upload

import app.upload.queue.LocalQueueItem

interface UploadQueueRepository {
  suspend fun insertItem(queueItem: LocalQueueItem)

  suspend fun getItemByRemoteId(remoteId: String): LocalQueueItem?

  suspend fun deleteItem(queueItem: LocalQueueItem)

  suspend fun updateItem(queueItem: LocalQueueItem)

  suspend fun getItemsByAlbumCode(albumCode: String): List<LocalQueueItem>?

  suspend fun getItemById(id: Long): LocalQueueItem?

  suspend fun getSessionId(): String?
}
