package app.dao.album

import com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity
import com.lorlera.android.lib_persistance.tables.auth.LocalSessionIdEntity

import q6.e_2
import q6.g_2
import q6.w_2

import v6.b_2
import v6.k_2

import y6.d_2

/**
 * Every update below has no WHERE clause and changes all session rows, and the getters read only
 * the first row returned, so they act on a single stored session.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SessionDaoImpl(
  __db: w_2,
) : SessionDao {
  private val database: w_2

  private val insertionAdapterOfLocalSessionEntity: g_2<LocalSessionEntity>

  private val insertionAdapterOfLocalSessionIdEntity: g_2<LocalSessionIdEntity>

  private val deleteAdapterOfLocalSessionEntity: e_2<LocalSessionEntity>
  init {
    this.database = __db
    this.insertionAdapterOfLocalSessionEntity = object : g_2<LocalSessionEntity>() {
      // The column order in this SQL must match the bind indexes 1 to 8 in a(); adding a column
      // means changing both together.
      override fun b(): String = "INSERT OR REPLACE INTO `session` (`id`,`name`,`idPhone`,`urlSmall`,`ac`,`acExpireTime`,`acSavedDate`,`albumCode`) VALUES (?,?,?,?,?,?,?,?)"

      override fun a(statement: d_2, entity: LocalSessionEntity) {
        // id, idPhone and acSavedDate are bound without a null check; the other five columns each
        // branch on null.
        statement.I(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.l(2)
        } else {
          statement.I(2, _tmpName)
        }
        statement.I(3, entity.idPhone)
        val _tmpUrlSmall: String? = entity.urlSmall
        if (_tmpUrlSmall == null) {
          statement.l(4)
        } else {
          statement.I(4, _tmpUrlSmall)
        }
        val _tmpAc: String? = entity.ac
        if (_tmpAc == null) {
          statement.l(5)
        } else {
          statement.I(5, _tmpAc)
        }
        val _tmpAcExpireTime: Long? = entity.acExpireTime
        if (_tmpAcExpireTime == null) {
          statement.l(6)
        } else {
          statement.j(6, _tmpAcExpireTime)
        }
        statement.j(7, entity.acSavedDate)
        val _tmpAlbumCode: String? = entity.albumCode
        if (_tmpAlbumCode == null) {
          statement.l(8)
        } else {
          statement.I(8, _tmpAlbumCode)
        }
      }
    }
    this.insertionAdapterOfLocalSessionIdEntity = object : g_2<LocalSessionIdEntity>() {
      // OR REPLACE makes a row that conflicts on a unique key replace the old one instead of
      // failing the insert.
      override fun b(): String = "INSERT OR REPLACE INTO `session_id` (`phoneId`,`countryCode`) VALUES (?,?)"

      override fun a(statement: d_2, entity: LocalSessionIdEntity) {
        statement.I(1, entity.phoneId)
        statement.I(2, entity.countryCode)
      }
    }
    this.deleteAdapterOfLocalSessionEntity = object : e_2<LocalSessionEntity>() {
      // Matches on id alone, so any entity with the right id deletes the row.
      override fun b(): String = "DELETE FROM `session` WHERE `id` = ?"

      override fun a(statement: d_2, entity: LocalSessionEntity) {
        statement.I(1, entity.id)
      }
    }
  }

  public override fun saveSession(session: LocalSessionEntity): Unit = b_2.d(database, false, true) { _connection ->
    insertionAdapterOfLocalSessionEntity.c(_connection, session)
  }

  public override fun saveSessionId(sessionId: LocalSessionIdEntity): Unit = b_2.d(database, false, true) { _connection ->
    insertionAdapterOfLocalSessionIdEntity.c(_connection, sessionId)
  }

  public override fun deleteSession(session: LocalSessionEntity): Unit = b_2.d(database, false, true) { _connection ->
    deleteAdapterOfLocalSessionEntity.c(_connection, session)
  }

  public override fun deleteAllSessionIds(): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "DELETE FROM session_id"
    // The statement is closed in finally, so it is released even when running it throws.
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteSessionByIdPhone(idPhone: String): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "DELETE FROM session WHERE idPhone = ? "
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, idPhone)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun getSession(): LocalSessionEntity = b_2.d(database, true, false) { _connection ->
    val _sql: String = "SELECT * FROM session LIMIT 1"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter here.
      val _columnIndexOfId: Int = k_2.c(_stmt, "id")
      val _columnIndexOfName: Int = k_2.c(_stmt, "name")
      val _columnIndexOfIdPhone: Int = k_2.c(_stmt, "idPhone")
      val _columnIndexOfUrlSmall: Int = k_2.c(_stmt, "urlSmall")
      val _columnIndexOfAc: Int = k_2.c(_stmt, "ac")
      val _columnIndexOfAcExpireTime: Int = k_2.c(_stmt, "acExpireTime")
      val _columnIndexOfAcSavedDate: Int = k_2.c(_stmt, "acSavedDate")
      val _columnIndexOfAlbumCode: Int = k_2.c(_stmt, "albumCode")
      val _result: LocalSessionEntity
      // With no row this throws instead of returning null, because the return type is non-null.
      if (_stmt.a1()) {
        val _tmpId: String
        // id, idPhone and acSavedDate are read without a null check, matching the non-null
        // constructor arguments.
        _tmpId = _stmt.O0(_columnIndexOfId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.O0(_columnIndexOfName)
        }
        val _tmpIdPhone: String
        _tmpIdPhone = _stmt.O0(_columnIndexOfIdPhone)
        val _tmpUrlSmall: String?
        if (_stmt.isNull(_columnIndexOfUrlSmall)) {
          _tmpUrlSmall = null
        } else {
          _tmpUrlSmall = _stmt.O0(_columnIndexOfUrlSmall)
        }
        val _tmpAc: String?
        if (_stmt.isNull(_columnIndexOfAc)) {
          _tmpAc = null
        } else {
          _tmpAc = _stmt.O0(_columnIndexOfAc)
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
          _tmpAlbumCode = _stmt.O0(_columnIndexOfAlbumCode)
        }
        _result = LocalSessionEntity(_tmpId,_tmpName,_tmpIdPhone,_tmpUrlSmall,_tmpAc,_tmpAcExpireTime,_tmpAcSavedDate,_tmpAlbumCode)
      } else {
        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity'.")
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getId(): String? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT id FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override suspend fun getAc(): String? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT ac FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override suspend fun getUserName(): String? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT name FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override suspend fun getIdPhone(): String? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT idPhone FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override suspend fun getUrlSmall(): String? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT urlSmall FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override suspend fun getAcSavedDate(): Long = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT acSavedDate FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: Long
      if (_stmt.a1()) {
        _result = _stmt.getLong(0)
      } else {
        // The return type is non-null, so a missing row maps to 0; a caller cannot tell it from a
        // stored 0.
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getAcExpireTime(): Long? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT acExpireTime FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: Long?
      if (_stmt.a1()) {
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

  public override suspend fun getAlbumCode(): String? = b_2.e(database, true, false) { _connection ->
    val _sql: String = "SELECT albumCode FROM session"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override fun updateUserName(userName: String): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET name = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, userName)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun updateAvatarUrl(avatarUrl: String?): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET urlSmall = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      if (avatarUrl == null) {
        _stmt.l(_argIndex)
      } else {
        _stmt.I(_argIndex, avatarUrl)
      }
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun clearAlbumCode(): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET albumCode = null"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun updateIdPhone(phoneId: String): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET idPhone = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, phoneId)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun getPhoneIdByCountryCode(countryCode: String): String? = b_2.d(database, true, false) { _connection ->
    val _sql: String = "SELECT phoneId FROM session_id WHERE countryCode = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, countryCode)
      val _result: String?
      if (_stmt.a1()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.O0(0)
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

  public override fun updateAlbumCode(albumCode: String): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET albumCode = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, albumCode)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun updateAc(ac: String): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET ac = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.I(_argIndex, ac)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public override fun updateAcExpireTime(acExpireTime: Long): Unit = b_2.d(database, false, true) { _connection ->
    val _sql: String = "UPDATE session SET acExpireTime = ?"
    val _stmt: d_2 = _connection.d1(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.j(_argIndex, acExpireTime)
      _stmt.a1()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No converters are listed; every bound column is a String or a Long.
     */
    public fun getRequiredConverters(): List<zu.d_2<*>> = emptyList()
  }
}
