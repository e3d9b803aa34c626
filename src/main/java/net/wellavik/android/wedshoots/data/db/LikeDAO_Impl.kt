/*
 * Writes and reads rows of the Like table through the connection Room provides inside
 * performBlocking. insertLikes binds each Like in column order through one insert adapter and
 * writes the list in a single transaction. getLikesByPhoto prepares a select, binds the photo id,
 * and maps each row back into a Like, turning a NULL urlSmall into null. The column names used
 * here must stay in step with the Like table that AppDatabase_Impl creates.
 */
package net.wellavik.android.wedshoots.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import net.wellavik.android.wedshoots.models.Like

/**
 * Room implementation of LikeDAO over the `Like` table, written by hand in the style of Room 2.7's
 * generated code (no annotation processor runs in this build). Both methods block the calling
 * thread.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LikeDAO_Impl(
  __db: RoomDatabase,
) : LikeDAO {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertLikes call.
   */
  private val __insertAdapterOfLike: EntityInsertAdapter<Like>
  init {
    this.__db = __db
    this.__insertAdapterOfLike = object : EntityInsertAdapter<Like>() {
      // OR REPLACE: a like with a stored (photoId, userId) overwrites that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Like` (`photoId`,`userId`,`name`,`urlSmall`) VALUES (?,?,?,?)"

      // Indexes 1 to 4 follow the column list in createQuery. urlSmall is the only nullable field,
      // so it alone needs the bindNull branch.
      protected override fun bind(statement: SQLiteStatement, entity: Like) {
        statement.bindText(1, entity.photoId)
        statement.bindText(2, entity.userId)
        statement.bindText(3, entity.name)
        val _tmpUrlSmall: String? = entity.urlSmall
        if (_tmpUrlSmall == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpUrlSmall)
        }
      }
    }
  }

  /**
   * The arguments mean not read-only and inside a transaction, so a list is written as a whole, or
   * rolled back if a row throws. An empty list writes nothing.
   */
  public override fun insertLikes(likes: List<Like>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfLike.insert(_connection, likes)
  }

  public override fun getLikesByPhoto(photoId: String): Array<Like> {
    val _sql: String = "SELECT * FROM Like WHERE photoId = ?"
    // Read-only, and run without a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, photoId)
        // Indexes are looked up by name on the prepared statement, so the column order of SELECT *
        // does not matter. A column that is absent throws.
        val _columnIndexOfPhotoId: Int = getColumnIndexOrThrow(_stmt, "photoId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUrlSmall: Int = getColumnIndexOrThrow(_stmt, "urlSmall")
        val _listResult: MutableList<Like> = mutableListOf()
        while (_stmt.step()) {
          val _item: Like
          val _tmpPhotoId: String
          _tmpPhotoId = _stmt.getText(_columnIndexOfPhotoId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // isNull is checked before getText so that a NULL urlSmall comes back as null.
          val _tmpUrlSmall: String?
          if (_stmt.isNull(_columnIndexOfUrlSmall)) {
            _tmpUrlSmall = null
          } else {
            _tmpUrlSmall = _stmt.getText(_columnIndexOfUrlSmall)
          }
          _item = Like(_tmpPhotoId,_tmpUserId,_tmpName,_tmpUrlSmall)
          _listResult.add(_item)
        }
        // An unknown photo gives an empty array.
        val _result: Array<Like> = _listResult.toTypedArray()
        _result
      } finally {
        // Runs even when reading a row throws, so the statement is always released.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No provided type converters are needed; every column is a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
