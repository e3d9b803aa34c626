package app.album.hidden

import identifiers.CommentKey
import identifiers.GuestKey
import identifiers.MediaKey
import q6.g_2
import q6.w_2
import v6.b_2
import y6.d_2

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class HiddenItemDaoImpl(
  __db: w_2,
) : HiddenItemDao {
  private val __db: w_2

  private val __insertionAdapterOfHiddenGuestKey: g_2<GuestKey>

  private val __insertionAdapterOfHiddenContentKey: g_2<identifiers.MediaKey>

  private val __insertionAdapterOfHiddenCommentKey: g_2<CommentKey>

  init {
    this.__db = __db
    this.__insertionAdapterOfHiddenGuestKey = object : g_2<GuestKey>() {
      // INSERT OR REPLACE overwrites a row that clashes on a unique key, so hiding the same key
      // twice does not fail.
      override fun b(): String = "INSERT OR REPLACE INTO `hidden_guests` (`guestId`,`albumCode`,`id`) VALUES (?,?,?)"

      override fun a(statement: d_2, entity: GuestKey) {
        // Binding positions follow the column list in the SQL: 1 guestId, 2 albumCode, 3 id.
        // Reordering one requires reordering the other.
        statement.I(1, entity.guestId)
        statement.I(2, entity.albumCode)
        statement.I(3, entity.identifier)
      }
    }
    this.__insertionAdapterOfHiddenContentKey = object : g_2<MediaKey>() {
      // Same column-to-position rule as the guest adapter.
      override fun b(): String = "INSERT OR REPLACE INTO `hidden_content` (`mediaId`,`albumCode`,`id`) VALUES (?,?,?)"

      override fun a(statement: d_2, entity: MediaKey) {
        statement.I(1, entity.mediaId)
        statement.I(2, entity.albumCode)
        statement.I(3, entity.identifier)
      }
    }
    this.__insertionAdapterOfHiddenCommentKey = object : g_2<CommentKey>() {
      // Same column-to-position rule as the guest adapter.
      override fun b(): String = "INSERT OR REPLACE INTO `hidden_comments` (`commentId`,`albumCode`,`id`) VALUES (?,?,?)"

      override fun a(statement: d_2, entity: CommentKey) {
        statement.I(1, entity.commentId)
        statement.I(2, entity.albumCode)
        statement.I(3, entity.identifier)
      }
    }
  }

  public override fun insertGuest(hiddenGuest: GuestKey): Unit = b_2.d(__db, false, true) { _connection ->
      __insertionAdapterOfHiddenGuestKey.c(_connection, hiddenGuest)
  }

  public override fun deleteGuest(
    albumCode: String,
    guestId: String,
  ): Unit = b_2.d(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hidden_guests WHERE albumCode = ? AND guestId = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    // The statement is closed in finally, so it is released even if binding or execution throws.
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      _argIndex = 2
      _stmt.I(_argIndex, guestId)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reads pass (true, false) and writes pass (false, true); keep the matching pair when adding
   * queries.
   */
  public override fun getHiddenGuestIds(albumCode: String): List<String> = b_2.d(__db, true, false) { _connection ->
    val _sql: String = "SELECT guestId FROM hidden_guests WHERE albumCode = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      // The list starts empty and gains one id per loop pass, so an album with nothing hidden
      // yields an empty list.
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.a1()) {
        val _item: String
        _item = _stmt.O0(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun insertContent(hiddenContent: MediaKey): Unit = b_2.d(__db, false, true) { _connection ->
      __insertionAdapterOfHiddenContentKey.c(_connection, hiddenContent)
  }

  public override fun deleteContent(albumCode: String, mediaId: String): Unit = b_2.d(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hidden_content WHERE albumCode = ? AND mediaId = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      _argIndex = 2
      _stmt.I(_argIndex, mediaId)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun getHiddenMediaIds(albumCode: String): List<String> = b_2.d(__db, true, false) { _connection ->
    val _sql: String = "SELECT mediaId FROM hidden_content WHERE albumCode = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.a1()) {
        val _item: String
        _item = _stmt.O0(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun insertComment(hiddenComment: CommentKey): Unit = b_2.d(__db, false, true) { _connection ->
      __insertionAdapterOfHiddenCommentKey.c(_connection, hiddenComment)
  }

  public override fun deleteComment(albumCode: String, commentId: String): Unit = b_2.d(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM hidden_comments WHERE albumCode = ? AND commentId = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      _argIndex = 2
      _stmt.I(_argIndex, commentId)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun getHiddenCommentIds(albumCode: String): List<String> = b_2.d(__db, true, false) { _connection ->
    val _sql: String = "SELECT commentId FROM hidden_comments WHERE albumCode = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.a1()) {
        val _item: String
        _item = _stmt.O0(0)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<zu.d_2<*>> = emptyList()
  }
}
