/*
 * Backs the upload queue repository with two DAOs: each item operation passes straight to the
 * queue DAO, and the session id comes from the session DAO. Results, including null for missing
 * items, are returned unchanged.
 */
package app.upload

import app.album.queue.QueueDao
import app.dao.album.SessionDao
import app.upload.queue.LocalQueueItem

class UploadQueueRepositoryImpl(
  private val uploadQueueDao: QueueDao,
  private val sessionDao: SessionDao
) : UploadQueueRepository {

  override suspend fun insertItem(queueItem: LocalQueueItem) {
    uploadQueueDao.insert(queueItem)
  }

  override suspend fun getItemByRemoteId(remoteId: String): LocalQueueItem? {
    return uploadQueueDao.findByRemoteId(remoteId)
  }

  override suspend fun deleteItem(queueItem: LocalQueueItem) {
    uploadQueueDao.delete(queueItem)
  }

  override suspend fun updateItem(queueItem: LocalQueueItem) {
    uploadQueueDao.update(queueItem)
  }

  override suspend fun getItemsByAlbumCode(albumCode: String): List<LocalQueueItem>? {
    return uploadQueueDao.findByAlbumCode(albumCode)
  }

  override suspend fun getItemById(id: Long): LocalQueueItem? {
    return uploadQueueDao.findById(id)
  }

  /**
   * The session id is the album code held by the session DAO.
   */
  override suspend fun getSessionId(): String? {
    return sessionDao.getAlbumCode()
  }
}
