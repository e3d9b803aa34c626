/*
 * Stores and reads the login session and per-country phone ids through a Room database, using
 * hand-bound SQLite statements on two tables, `session` and `session_id`. Writes go through
 * performBlocking inside a transaction on the calling thread, while the single-column getters go
 * through performSuspending. Each query method prepares a statement, binds arguments by 1-based
 * position, steps it and closes it in a finally block. The insert and delete adapters are built
 * once in init and reused by every call. The UPDATE statements have no WHERE clause and change
 * every row of `session`, while the reads take only the first row returned.
 */
package app.dao.album

import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionIdEntity

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase

import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow

import androidx.sqlite.SQLiteStatement

/**
 * All state is fixed in init from the one RoomDatabase passed in, so an instance holds no per-call
 * data and can be shared.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SessionDaoImpl(
  __db: RoomDatabase,
) : SessionDao {
  /**
   * Every method runs against this database; performBlocking and performSuspending obtain their
   * connection from it.
   */
  private val database: RoomDatabase

  /**
   * Uses INSERT OR REPLACE, so saving an entity whose id already exists rewrites all eight
   * columns, and a null field clears the stored value.
   */
  private val insertionAdapterOfLocalSessionEntity: EntityInsertAdapter<LocalSessionEntity>

  /**
   * OR REPLACE means SQLite removes any row that conflicts on the table's declared key before
   * writing the new phoneId and countryCode pair.
   */
  private val insertionAdapterOfLocalSessionIdEntity: EntityInsertAdapter<LocalSessionIdEntity>

  /**
   * Matches on `id` alone, so every other field of the entity passed in is ignored when deleting.
   */
  private val deleteAdapterOfLocalSessionEntity: EntityDeleteOrUpdateAdapter<LocalSessionEntity>
  init {
    this.database = __db
    // Bind positions follow the column list order in the SQL. For example, an entity with name
    // null and acExpireTime 3600 binds NULL at position 2 and 3600 at position 6.
    this.insertionAdapterOfLocalSessionEntity = object : EntityInsertAdapter<LocalSessionEntity>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `session` (`id`,`name`,`idPhone`,`urlSmall`,`ac`,`acExpireTime`,`acSavedDate`,`albumCode`) VALUES (?,?,?,?,?,?,?,?)"

      override fun bind(statement: SQLiteStatement, entity: LocalSessionEntity) {
        // id, idPhone and acSavedDate are non-null properties, so they are bound without a null
        // check.
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        statement.bindText(3, entity.idPhone)
        val _tmpUrlSmall: String? = entity.urlSmall
        if (_tmpUrlSmall == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpUrlSmall)
        }
        val _tmpAc: String? = entity.ac
        if (_tmpAc == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAc)
        }
        val _tmpAcExpireTime: Long? = entity.acExpireTime
        if (_tmpAcExpireTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpAcExpireTime)
        }
        statement.bindLong(7, entity.acSavedDate)
        val _tmpAlbumCode: String? = entity.albumCode
        if (_tmpAlbumCode == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAlbumCode)
        }
      }
    }
    this.insertionAdapterOfLocalSessionIdEntity = object : EntityInsertAdapter<LocalSessionIdEntity>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `session_id` (`phoneId`,`countryCode`) VALUES (?,?)"

      override fun bind(statement: SQLiteStatement, entity: LocalSessionIdEntity) {
        statement.bindText(1, entity.phoneId)
        statement.bindText(2, entity.countryCode)
      }
    }
    this.deleteAdapterOfLocalSessionEntity = object : EntityDeleteOrUpdateAdapter<LocalSessionEntity>() {
      override fun createQuery(): String = "DELETE FROM `session` WHERE `id` = ?"

      override fun bind(statement: SQLiteStatement, entity: LocalSessionEntity) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * The flags are read-only false and in-transaction true, so the insert blocks the caller and
   * commits as a single write.
   */
  public override fun saveSession(session: LocalSessionEntity): Unit = performBlocking(database, false, true) { _connection ->
    insertionAdapterOfLocalSessionEntity.insert(_connection, session)
  }

  public override fun saveSessionId(sessionId: LocalSessionIdEntity): Unit = performBlocking(database, false, true) { _connection ->
    insertionAdapterOfLocalSessionIdEntity.insert(_connection, sessionId)
  }

  public override fun deleteSession(session: LocalSessionEntity): Unit = performBlocking(database, false, true) { _connection ->
    deleteAdapterOfLocalSessionEntity.handle(_connection, session)
  }

  /**
   * Removes every phone-id row whatever its country code; one step is enough because DELETE
   * returns no rows.
   */
  public override fun deleteAllSessionIds(): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "DELETE FROM session_id"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every session row with this idPhone, which may be zero rows or several.
   */
  public override fun deleteSessionByIdPhone(idPhone: String): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "DELETE FROM session WHERE idPhone = ? "
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, idPhone)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs read-only without a transaction. There is no ORDER BY, so if `session` holds several
   * rows, SQLite decides which one is returned.
   */
  public override fun getSession(): LocalSessionEntity = performBlocking(database, true, false) { _connection ->
    val _sql: String = "SELECT * FROM session LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter;
      // getColumnIndexOrThrow throws if a column is absent.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfIdPhone: Int = getColumnIndexOrThrow(_stmt, "idPhone")
      val _columnIndexOfUrlSmall: Int = getColumnIndexOrThrow(_stmt, "urlSmall")
      val _columnIndexOfAc: Int = getColumnIndexOrThrow(_stmt, "ac")
      val _columnIndexOfAcExpireTime: Int = getColumnIndexOrThrow(_stmt, "acExpireTime")
      val _columnIndexOfAcSavedDate: Int = getColumnIndexOrThrow(_stmt, "acSavedDate")
      val _columnIndexOfAlbumCode: Int = getColumnIndexOrThrow(_stmt, "albumCode")
      val _result: LocalSessionEntity
      // A false step means the table is empty, and that case throws. Callers that must cope with
      // having no session should use the nullable getters.
      if (_stmt.step()) {
        val _tmpId: String
        // Non-null columns are read without isNull, matching the non-null constructor parameters.
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpIdPhone: String
        _tmpIdPhone = _stmt.getText(_columnIndexOfIdPhone)
        val _tmpUrlSmall: String?
        if (_stmt.isNull(_columnIndexOfUrlSmall)) {
          _tmpUrlSmall = null
        } else {
          _tmpUrlSmall = _stmt.getText(_columnIndexOfUrlSmall)
        }
        val _tmpAc: String?
        if (_stmt.isNull(_columnIndexOfAc)) {
          _tmpAc = null
        } else {
          _tmpAc = _stmt.getText(_columnIndexOfAc)
        }
        val _tmpAcExpireTime: Long?
        if (_stmt.isNull(_columnIndexOfAcExpireTime)) {
          _tmpAcExpireTime = null
        } else {
          _tmpAcExpireTime = _stmt.getLong(_columnIndexOfAcExpireTime)
        }
        val _tmpAcSavedDate: Long
        _tmpAcSavedDate = _stmt.getLong(_columnIndexOfAcSavedDate)
        val _tmpAlbumCode: String?
        if (_stmt.isNull(_columnIndexOfAlbumCode)) {
          _tmpAlbumCode = null
        } else {
          _tmpAlbumCode = _stmt.getText(_columnIndexOfAlbumCode)
        }
        // Argument order must match the LocalSessionEntity constructor, since the arguments are
        // passed by position.
        _result = LocalSessionEntity(_tmpId,_tmpName,_tmpIdPhone,_tmpUrlSmall,_tmpAc,_tmpAcExpireTime,_tmpAcSavedDate,_tmpAlbumCode)
      } else {
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity'.")
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Suspends instead of blocking. Only the first row is stepped, and null is returned both for an
   * empty table and for a NULL column, so the two cases look the same.
   */
  public override suspend fun getId(): String? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT id FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Follows the same single-step pattern as getId, reading column 0 of the first row.
   */
  public override suspend fun getAc(): String? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT ac FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getUserName(): String? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT name FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getIdPhone(): String? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT idPhone FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getUrlSmall(): String? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT urlSmall FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * An empty table yields 0L. The column is read with getLong without a null check, and SQLite
   * reports NULL as 0 there, so 0 also covers a stored NULL.
   */
  public override suspend fun getAcSavedDate(): Long = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT acSavedDate FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Long
      if (_stmt.step()) {
        _result = _stmt.getLong(0)
      } else {
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Unlike getAcSavedDate, this getter keeps NULL as null rather than turning it into 0.
   */
  public override suspend fun getAcExpireTime(): Long? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT acExpireTime FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Long?
      if (_stmt.step()) {
        val _tmp: Long?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getAlbumCode(): String? = performSuspending(database, true, false) { _connection ->
    val _sql: String = "SELECT albumCode FROM session"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * There is no WHERE clause, so every session row is renamed. On an empty table the update
   * silently changes nothing, so saveSession must run first for this to have any effect.
   */
  public override fun updateUserName(userName: String): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET name = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, userName)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * A null avatarUrl binds NULL and so clears urlSmall in every row.
   */
  public override fun updateAvatarUrl(avatarUrl: String?): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET urlSmall = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (avatarUrl == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, avatarUrl)
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The NULL is written into the SQL itself, so there is nothing to bind.
   */
  public override fun clearAlbumCode(): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET albumCode = null"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes idPhone in every session row. deleteSessionByIdPhone and getIdPhone then see only the
   * new value.
   */
  public override fun updateIdPhone(phoneId: String): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET idPhone = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, phoneId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs as a blocking read-only call. If several rows share the country code, the first one
   * stepped is returned, and null is returned when none match.
   */
  public override fun getPhoneIdByCountryCode(countryCode: String): String? = performBlocking(database, true, false) { _connection ->
    val _sql: String = "SELECT phoneId FROM session_id WHERE countryCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, countryCode)
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets the same album code on every session row. clearAlbumCode is the only way to set it back
   * to NULL.
   */
  public override fun updateAlbumCode(albumCode: String): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET albumCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, albumCode)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Only the ac column changes; acSavedDate is written only by saveSession. updateAc and
   * updateAcExpireTime each commit on their own, so a read between the two calls sees the new ac
   * with the old expiry.
   */
  public override fun updateAc(ac: String): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET ac = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, ac)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Binds a non-null Long. Setting acExpireTime back to NULL is possible only by saving a whole
   * entity with saveSession.
   */
  public override fun updateAcExpireTime(acExpireTime: Long): Unit = performBlocking(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET acExpireTime = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, acExpireTime)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns an empty list because every column maps directly to String or Long, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
