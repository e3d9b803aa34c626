/*
 * Implements the hidden-item storage on a Room database, with one table each for guests, media and
 * comments. Inserts go through adapters built once that bind a key's item id, album code and id,
 * in that order, into an insert-or-replace statement. Deletes and lookups prepare a statement on
 * the connection, bind the album code first, run it and close it in a finally block. Every call
 * blocks the calling thread: writes run on a writable connection inside a transaction, reads on a
 * read-only connection without one.
 */
package app.album.hidden

import identifiers.CommentKey
import identifiers.GuestKey
import identifiers.MediaKey
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class HiddenItemDaoImpl(
  __db: RoomDatabase,
) : HiddenItemDao {
  private val __db: RoomDatabase

  /**
   * The adapters are created once in init and reused, so each insert only binds values to the same
   * SQL text.
   */
  private val __insertionAdapterOfHiddenGuestKey: EntityInsertAdapter<GuestKey>

  private val __insertionAdapterOfHiddenContentKey: EntityInsertAdapter<identifiers.MediaKey>

  private val __insertionAdapterOfHiddenCommentKey: EntityInsertAdapter<CommentKey>

  init {
    this.__db = __db
    this.__insertionAdapterOfHiddenGuestKey = object : EntityInsertAdapter<GuestKey>() {
      // A row that clashes on a unique or primary key is replaced instead of raising an error.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `hidden_guests` (`guestId`,`albumCode`,`id`) VALUES (?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: GuestKey) {
        // Parameter positions are 1-based and follow the column list: item id, album code, id.
        statement.bindText(1, entity.guestId)
        statement.bindText(2, entity.albumCode)
        statement.bindText(3, entity.id)
      }
    }
    this.__insertionAdapterOfHiddenContentKey = object : EntityInsertAdapter<MediaKey>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `hidden_content` (`mediaId`,`albumCode`,`id`) VALUES (?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: MediaKey) {
        statement.bindText(1, entity.mediaId)
        statement.bindText(2, entity.albumCode)
        statement.bindText(3, entity.id)
      }
    }
    this.__insertionAdapterOfHiddenCommentKey = object : EntityInsertAdapter<CommentKey>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `hidden_comments` (`commentId`,`albumCode`,`id`) VALUES (?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: CommentKey) {
        statement.bindText(1, entity.commentId)
        statement.bindText(2, entity.albumCode)
        statement.bindText(3, entity.id)
      }
    }
  }

  /**
   * The flags passed are read-only then in-transaction, so this write runs on a writable
   * connection inside a transaction.
   */
  public override fun insertGuest(hiddenGuest: GuestKey): Unit = performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfHiddenGuestKey.insert(_connection, hiddenGuest)
  }

  public override fun deleteGuest(
    albumCode: String,
    guestId: String,
  ): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hidden_guests WHERE albumCode = ? AND guestId = ?"
    // Both conditions must match, so the same id hidden in another album is untouched; no match
    // deletes nothing and raises no error.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, guestId)
      _stmt.step()
    } finally {
      // Closing in finally releases the statement even when binding or stepping throws.
      _stmt.close()
    }
  }

  /**
   * Reads pass read-only and no transaction.
   */
  public override fun getHiddenGuestIds(albumCode: String): List<String> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT guestId FROM hidden_guests WHERE albumCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      val _result: MutableList<String> = mutableListOf()
      // step() advances one row and returns false after the last, so an album with no hidden
      // guests yields an empty list.
      while (_stmt.step()) {
        val _item: String
        // Column 0 is guestId, the only selected column.
        _item = _stmt.getText(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun insertContent(hiddenContent: MediaKey): Unit = performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfHiddenContentKey.insert(_connection, hiddenContent)
  }

  /**
   * Same pattern as deleteGuest, against hidden_content and mediaId.
   */
  public override fun deleteContent(albumCode: String, mediaId: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hidden_content WHERE albumCode = ? AND mediaId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, mediaId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same as getHiddenGuestIds but returns mediaId values from hidden_content.
   */
  public override fun getHiddenMediaIds(albumCode: String): List<String> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT mediaId FROM hidden_content WHERE albumCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        val _item: String
        _item = _stmt.getText(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun insertComment(hiddenComment: CommentKey): Unit = performBlocking(__db, false, true) { _connection ->
      __insertionAdapterOfHiddenCommentKey.insert(_connection, hiddenComment)
  }

  /**
   * Same pattern as deleteGuest, against hidden_comments and commentId.
   */
  public override fun deleteComment(albumCode: String, commentId: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hidden_comments WHERE albumCode = ? AND commentId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, commentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same as getHiddenGuestIds but returns commentId values from hidden_comments.
   */
  public override fun getHiddenCommentIds(albumCode: String): List<String> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT commentId FROM hidden_comments WHERE albumCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        val _item: String
        _item = _stmt.getText(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list: every value bound or read here is a String, so no type converter
     * classes are listed.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
