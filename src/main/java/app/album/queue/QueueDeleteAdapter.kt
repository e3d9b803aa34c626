package app.album.queue

import app.upload.queue.LocalQueueItem
import q6.e_2
import y6.d_2

/**
 * Matches only on `id`; every other field of the entity is ignored. If no row has that id, nothing
 * is deleted.
 */
internal class QueueDeleteAdapter : e_2<LocalQueueItem>() {
  override fun b(): String = "DELETE FROM `queue` WHERE `id` = ?"

  override fun a(statement: d_2, entity: LocalQueueItem) {
    // Fills the single placeholder in the WHERE clause.
    statement.j(1, entity.itemId)
  }
}
