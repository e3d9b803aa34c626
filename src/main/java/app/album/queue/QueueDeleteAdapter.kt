/*
 * Supplies the DELETE that QueueDaoImpl.delete runs, binding only the item's id, so all other
 * fields are ignored.
 */
package app.album.queue

import app.upload.queue.LocalQueueItem
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

internal class QueueDeleteAdapter : EntityDeleteOrUpdateAdapter<LocalQueueItem>() {
  override fun createQuery(): String = "DELETE FROM `queue` WHERE `id` = ?"

  override fun bind(statement: SQLiteStatement, entity: LocalQueueItem) {
    statement.bindLong(1, entity.id)
  }
}
