package net.wellavik.android.wedshoots.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import net.wellavik.android.wedshoots.models.Comment

/**
 * Room implementation of CommentsDAO over the `Comment` table, written by hand in the style of
 * Room 2.7's generated code (no annotation processor runs in this build). All methods block the
 * calling thread.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CommentsDAO_Impl(
  __db: RoomDatabase,
) : CommentsDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfComment: EntityInsertAdapter<Comment>
  init {
    this.__db = __db
    this.__insertAdapterOfComment = object : EntityInsertAdapter<Comment>() {
      // OR REPLACE: a comment with a stored id overwrites that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Comment` (`id`,`photoID`,`idUser`,`userName`,`comment`,`valid`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Comment) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.photoID)
        statement.bindText(3, entity.idUser)
        statement.bindText(4, entity.userName)
        statement.bindText(5, entity.comment)
        // Booleans are stored as INTEGER 1 / 0.
        val _tmp: Int = if (entity.valid) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
  }

  public override fun insertComments(comments: List<Comment>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfComment.insert(_connection, comments)
  }

  public override fun deleteComment(commentId: String) {
    val _sql: String = "DELETE from Comment WHERE id =?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, commentId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getCommentsByPhoto(photoId: String): Array<Comment> {
    // SQLite compares column names case-insensitively, so photoId matches the photoID column.
    val _sql: String = "SELECT * FROM Comment WHERE photoId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, photoId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPhotoID: Int = getColumnIndexOrThrow(_stmt, "photoID")
        val _columnIndexOfIdUser: Int = getColumnIndexOrThrow(_stmt, "idUser")
        val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
        val _listResult: MutableList<Comment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Comment
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpPhotoID: String
          _tmpPhotoID = _stmt.getText(_columnIndexOfPhotoID)
          val _tmpIdUser: String
          _tmpIdUser = _stmt.getText(_columnIndexOfIdUser)
          val _tmpUserName: String
          _tmpUserName = _stmt.getText(_columnIndexOfUserName)
          val _tmpComment: String
          _tmpComment = _stmt.getText(_columnIndexOfComment)
          val _tmpValid: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfValid).toInt()
          _tmpValid = _tmp != 0
          _item = Comment(_tmpId,_tmpPhotoID,_tmpIdUser,_tmpUserName,_tmpComment,_tmpValid)
          _listResult.add(_item)
        }
        // A photo without comments gives an empty array.
        val _result: Array<Comment> = _listResult.toTypedArray()
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No provided type converters are needed; every column is a String or a Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
