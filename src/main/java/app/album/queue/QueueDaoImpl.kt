/*
 * Gives callers blocking access to the `queue` table through QueueDao, turning a LocalQueueItem
 * into bound SQL parameters on the way in and each result row back into a LocalQueueItem on the
 * way out. Every public call runs on a connection supplied by performBlocking on the shared
 * RoomDatabase. Writes go through one of three adapter objects built once in the constructor.
 * Reads prepare a SELECT, bind one argument, step through the rows and close the statement. The
 * three read helpers decode the same 22 columns the same way and differ only in the bound argument
 * and in whether they keep one row or all of them.
 */
package app.album.queue

import app.upload.queue.LocalQueueItem
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Maps rows of the `queue` table to and from LocalQueueItem. Each public method hands its work to
 * performBlocking with a private helper that receives the connection. Reads pass the flags true, false
 * and writes pass false, true.
 */
@Suppress("unchecked_cast", "NAME_SHADOWING", "LocalVariableName")
class QueueDaoImpl(
  db: RoomDatabase
) : QueueDao {
  /**
   * Database handle passed to every performBlocking call; it supplies the connection and, for
   * writes, the transaction, so this class itself never opens or closes a connection.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT OR REPLACE text and the binding for all 22 columns; only
   * insertItemInTransaction uses it.
   */
  private val __insertionAdapterOfLocalQueueItem: EntityInsertAdapter<LocalQueueItem>

  /**
   * Binds only the id, so a delete removes whichever row has that id no matter what the other
   * fields of the passed item hold.
   */
  private val __deletionAdapterOfLocalQueueItem: EntityDeleteOrUpdateAdapter<LocalQueueItem>

  /**
   * Rewrites every column of the row whose id equals the item's id; the row is found by id alone.
   */
  private val __updateAdapterOfLocalQueueItem: EntityDeleteOrUpdateAdapter<LocalQueueItem>
  /**
   * One adapter of each kind is created per DAO and reused by every call, so anything an adapter
   * held would be shared across calls.
   */
  init {
    this.__db = db
    this.__insertionAdapterOfLocalQueueItem = QueueInsertAdapter()
    this.__deletionAdapterOfLocalQueueItem = QueueDeleteAdapter()
    this.__updateAdapterOfLocalQueueItem = QueueUpdateAdapter()
  }

  /**
   * The flags mean not read-only and inside a transaction, so the insert commits on success and is
   * rolled back if binding or stepping throws. Because the statement is INSERT OR REPLACE, an item
   * that conflicts with an existing row overwrites that row instead of failing.
   */
  override fun insert(queueItem: LocalQueueItem): Unit = androidx.room.util.performBlocking(__db,
      false, true) { _connection ->
    insertItemInTransaction(queueItem, _connection)
  }

  /**
   * Returns null when no row has the id; LIMIT 1 stops SQLite after the first match, and
   * queryItemById reads at most one row in any case.
   */
  override fun findById(id: Long): LocalQueueItem? {
    val _sql: String = "SELECT * FROM queue where id = ? LIMIT 1"
    // Read-only and outside a transaction, because a single SELECT needs neither write access nor
    // grouping with other statements.
    return androidx.room.util.performBlocking(__db, true, false) { _connection ->
      queryItemById(_sql, id, _connection)
    }
  }

  /**
   * Matches remoteId against the transcodingId column. When several rows match, LIMIT 1 with no
   * ORDER BY leaves the choice of row to SQLite.
   */
  override fun findByRemoteId(remoteId: String): LocalQueueItem? {
    val _sql: String = "SELECT * FROM queue where transcodingId = ? LIMIT 1"
    return androidx.room.util.performBlocking(__db, true, false) { _connection ->
      queryItemByTranscodingId(_sql, remoteId, _connection)
    }
  }

  /**
   * The transaction wraps the single UPDATE, so an OR ABORT constraint failure leaves the table as
   * it was and surfaces as an exception. An item whose id has no row changes nothing and returns
   * normally, because the changed-row count is dropped.
   */
  override fun update(queueItem: LocalQueueItem): Unit = androidx.room.util.performBlocking(__db,
      false, true) { _connection ->
    updateItemInTransaction(queueItem, _connection)
  }

  /**
   * Deletes by id only. An item whose id is not in the table causes no change, and the number of
   * removed rows is not reported to the caller.
   */
  override fun delete(queueItem: LocalQueueItem): Unit = androidx.room.util.performBlocking(__db,
      false, true) { _connection ->
    deleteItemInTransaction(queueItem, _connection)
  }

  /**
   * Returns every row with the code in whatever order SQLite yields them, since the query has no
   * ORDER BY. An unknown code gives an empty list, never null.
   */
  override fun findByAlbumCode(albumCode: String): List<LocalQueueItem> {
    val _sql: String = "SELECT * FROM queue where albumCode = ?"
    return androidx.room.util.performBlocking(__db, true, false) { _connection ->
      queryItemsByAlbumCode(_sql, albumCode, _connection)
    }
  }

  /**
   * Runs inside the transaction opened by delete; handle prepares the adapter's DELETE, binds the
   * item's id, executes it and returns a changed-row count that is discarded here.
   */
  private fun deleteItemInTransaction(queueItem: LocalQueueItem, _connection: SQLiteConnection) {
    __deletionAdapterOfLocalQueueItem.handle(_connection, queueItem)
  }

  /**
   * Called only from insert's transaction block; the adapter prepares its INSERT OR REPLACE, binds
   * all 22 fields and executes it once.
   */
  private fun insertItemInTransaction(queueItem: LocalQueueItem, _connection: SQLiteConnection) {
    __insertionAdapterOfLocalQueueItem.insert(_connection, queueItem)
  }

  /**
   * Called from update's transaction block; the adapter binds 23 parameters, the 22 new column
   * values followed by the id for the WHERE clause.
   */
  private fun updateItemInTransaction(queueItem: LocalQueueItem, _connection: SQLiteConnection) {
    __updateAdapterOfLocalQueueItem.handle(_connection, queueItem)
  }

  /**
   * Decodes every row the prepared SELECT yields into a LocalQueueItem and collects them in step
   * order. The sql argument must return all 22 columns named below, because each is looked up by
   * name and a missing one throws before any row is read.
   */
  private fun queryItemsByAlbumCode(
    sql: String,
    targetAlbumCode: String,
    _connection: SQLiteConnection,
  ): List<LocalQueueItem> {
    // A prepared statement holds resources on the connection; the try/finally closes it both on
    // normal return and when a lookup or read throws.
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Bind indexes start at 1, matching the single ? in the query.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, targetAlbumCode)
      // Column positions are resolved by name once, before stepping, so the row loop uses plain
      // ints and does not depend on the column order that SELECT * produces. A name the result
      // lacks makes getColumnIndexOrThrow throw.
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfPhoneId: Int = getColumnIndexOrThrow(_stmt, "phoneId")
      val _columnIndexOfAlbumCode: Int = getColumnIndexOrThrow(_stmt, "albumCode")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCountryDomain: Int = getColumnIndexOrThrow(_stmt, "countryDomain")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
      val _columnIndexOfLocalPhotoPath: Int = getColumnIndexOrThrow(_stmt, "localPhotoPath")
      val _columnIndexOfLocalUnprocessedVideoUriPath: Int = getColumnIndexOrThrow(_stmt, "localUnprocessedVideoUriPath")
      val _columnIndexOfVideoTrimStartInMillis: Int = getColumnIndexOrThrow(_stmt, "videoTrimStartInMillis")
      val _columnIndexOfVideoTrimEndInMillis: Int = getColumnIndexOrThrow(_stmt, "videoTrimEndInMillis")
      val _columnIndexOfLocalProcessedVideoPath: Int = getColumnIndexOrThrow(_stmt, "localProcessedVideoPath")
      val _columnIndexOfLocalThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "localThumbnailPath")
      val _columnIndexOfAmazonFileId: Int = getColumnIndexOrThrow(_stmt, "amazonFileId")
      val _columnIndexOfAmazonPathVideo: Int = getColumnIndexOrThrow(_stmt, "amazonPathVideo")
      val _columnIndexOfAmazonPathThumbnail: Int = getColumnIndexOrThrow(_stmt, "amazonPathThumbnail")
      val _columnIndexOfTranscodingId: Int = getColumnIndexOrThrow(_stmt, "transcodingId")
      val _columnIndexOfTranscodingJobId: Int = getColumnIndexOrThrow(_stmt, "transcodingJobId")
      val _columnIndexOfIsVideoProcessed: Int = getColumnIndexOrThrow(_stmt, "isVideoProcessed")
      val _columnIndexOfIsVideoUploaded: Int = getColumnIndexOrThrow(_stmt, "isVideoUploaded")
      val _columnIndexOfIsThumbnailUploaded: Int = getColumnIndexOrThrow(_stmt, "isThumbnailUploaded")
      val _columnIndexOfIsVideoNotified: Int = getColumnIndexOrThrow(_stmt, "isVideoNotified")
      val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
      // Starts empty, so a code with no rows yields an empty list rather than null.
      val _result: MutableList<LocalQueueItem> = mutableListOf<LocalQueueItem>()
      // step returns true while a row is available and false once the results are used up, which
      // ends the loop.
      while (_stmt.step()) {
        val _item: LocalQueueItem
        val _tmpItemId: Long
        // id, phoneId, albumCode and date are read with no isNull check because the entity
        // declares them non-null. The other text and integer columns test isNull first, so SQL
        // NULL becomes Kotlin null.
        _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
        val _tmpPhoneId: String
        _tmpPhoneId = _stmt.getText(_columnIndexOfPhoneId)
        val _tmpAlbumCode: String
        _tmpAlbumCode = _stmt.getText(_columnIndexOfAlbumCode)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCountryDomain: String?
        if (_stmt.isNull(_columnIndexOfCountryDomain)) {
          _tmpCountryDomain = null
        } else {
          _tmpCountryDomain = _stmt.getText(_columnIndexOfCountryDomain)
        }
        val _tmpDate: String
        _tmpDate = _stmt.getText(_columnIndexOfDate)
        val _tmpLocalPhotoPath: String?
        if (_stmt.isNull(_columnIndexOfLocalPhotoPath)) {
          _tmpLocalPhotoPath = null
        } else {
          _tmpLocalPhotoPath = _stmt.getText(_columnIndexOfLocalPhotoPath)
        }
        val _tmpLocalUnprocessedVideoUriPath: String?
        if (_stmt.isNull(_columnIndexOfLocalUnprocessedVideoUriPath)) {
          _tmpLocalUnprocessedVideoUriPath = null
        } else {
          _tmpLocalUnprocessedVideoUriPath = _stmt.getText(_columnIndexOfLocalUnprocessedVideoUriPath)
        }
        // The trim bounds are integer columns; a NULL comes back as null rather than 0, so an
        // unset bound stays distinguishable from a bound at zero.
        val _tmpVideoTrimStartInMillis: Long?
        if (_stmt.isNull(_columnIndexOfVideoTrimStartInMillis)) {
          _tmpVideoTrimStartInMillis = null
        } else {
          _tmpVideoTrimStartInMillis = _stmt.getLong(_columnIndexOfVideoTrimStartInMillis)
        }
        val _tmpVideoTrimEndInMillis: Long?
        if (_stmt.isNull(_columnIndexOfVideoTrimEndInMillis)) {
          _tmpVideoTrimEndInMillis = null
        } else {
          _tmpVideoTrimEndInMillis = _stmt.getLong(_columnIndexOfVideoTrimEndInMillis)
        }
        val _tmpLocalProcessedVideoPath: String?
        if (_stmt.isNull(_columnIndexOfLocalProcessedVideoPath)) {
          _tmpLocalProcessedVideoPath = null
        } else {
          _tmpLocalProcessedVideoPath = _stmt.getText(_columnIndexOfLocalProcessedVideoPath)
        }
        val _tmpLocalThumbnailPath: String?
        if (_stmt.isNull(_columnIndexOfLocalThumbnailPath)) {
          _tmpLocalThumbnailPath = null
        } else {
          _tmpLocalThumbnailPath = _stmt.getText(_columnIndexOfLocalThumbnailPath)
        }
        val _tmpAmazonFileId: String?
        if (_stmt.isNull(_columnIndexOfAmazonFileId)) {
          _tmpAmazonFileId = null
        } else {
          _tmpAmazonFileId = _stmt.getText(_columnIndexOfAmazonFileId)
        }
        val _tmpAmazonPathVideo: String?
        if (_stmt.isNull(_columnIndexOfAmazonPathVideo)) {
          _tmpAmazonPathVideo = null
        } else {
          _tmpAmazonPathVideo = _stmt.getText(_columnIndexOfAmazonPathVideo)
        }
        val _tmpAmazonPathThumbnail: String?
        if (_stmt.isNull(_columnIndexOfAmazonPathThumbnail)) {
          _tmpAmazonPathThumbnail = null
        } else {
          _tmpAmazonPathThumbnail = _stmt.getText(_columnIndexOfAmazonPathThumbnail)
        }
        val _tmpTranscodingId: Int?
        if (_stmt.isNull(_columnIndexOfTranscodingId)) {
          _tmpTranscodingId = null
        } else {
          // transcodingId is held as an Int: getLong reads the 64-bit value and toInt keeps its
          // low 32 bits, so any value the adapters wrote from an Int comes back unchanged.
          _tmpTranscodingId = _stmt.getLong(_columnIndexOfTranscodingId).toInt()
        }
        val _tmpTranscodingJobId: String?
        if (_stmt.isNull(_columnIndexOfTranscodingJobId)) {
          _tmpTranscodingJobId = null
        } else {
          _tmpTranscodingJobId = _stmt.getText(_columnIndexOfTranscodingJobId)
        }
        val _tmpIsVideoProcessed: Boolean
        // Flags are stored as integers and any nonzero value reads as true, so 1 and also 2 give
        // true and only 0 gives false.
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsVideoProcessed).toInt()
        _tmpIsVideoProcessed = _tmp != 0
        val _tmpIsVideoUploaded: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsVideoUploaded).toInt()
        _tmpIsVideoUploaded = _tmp_1 != 0
        val _tmpIsThumbnailUploaded: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsThumbnailUploaded).toInt()
        _tmpIsThumbnailUploaded = _tmp_2 != 0
        val _tmpIsVideoNotified: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsVideoNotified).toInt()
        _tmpIsVideoNotified = _tmp_3 != 0
        val _tmpIsLocked: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
        _tmpIsLocked = _tmp_4 != 0
        // The arguments are positional and must follow LocalQueueItem's primary constructor order;
        // many neighbours share a type, so a mismatch would still compile.
        _item =
            LocalQueueItem(_tmpItemId,_tmpPhoneId,_tmpAlbumCode,_tmpUserId,_tmpCountryDomain,_tmpDate,_tmpLocalPhotoPath,_tmpLocalUnprocessedVideoUriPath,_tmpVideoTrimStartInMillis,_tmpVideoTrimEndInMillis,_tmpLocalProcessedVideoPath,_tmpLocalThumbnailPath,_tmpAmazonFileId,_tmpAmazonPathVideo,_tmpAmazonPathThumbnail,_tmpTranscodingId,_tmpTranscodingJobId,_tmpIsVideoProcessed,_tmpIsVideoUploaded,_tmpIsThumbnailUploaded,_tmpIsVideoNotified,_tmpIsLocked)
        _result.add(_item)
      }
      return _result
    } finally {
      // Runs even when a read throws, so the statement is never left open on the connection.
      _stmt.close()
    }
  }

  /**
   * Uses the same column decoding as queryItemsByAlbumCode but binds a Long id and reads at most
   * one row, returning null when the first step finds none.
   */
  private fun queryItemById(
    sql: String,
    targetId: Long,
    _connection: SQLiteConnection,
  ): LocalQueueItem? {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      // The id is bound as an integer, the same way every adapter binds `id`.
      _stmt.bindLong(_argIndex, targetId)
      // The lookups run before any step, so a missing column throws even for an id with no row,
      // instead of reaching the null return.
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfPhoneId: Int = getColumnIndexOrThrow(_stmt, "phoneId")
      val _columnIndexOfAlbumCode: Int = getColumnIndexOrThrow(_stmt, "albumCode")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCountryDomain: Int = getColumnIndexOrThrow(_stmt, "countryDomain")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
      val _columnIndexOfLocalPhotoPath: Int = getColumnIndexOrThrow(_stmt, "localPhotoPath")
      val _columnIndexOfLocalUnprocessedVideoUriPath: Int = getColumnIndexOrThrow(_stmt, "localUnprocessedVideoUriPath")
      val _columnIndexOfVideoTrimStartInMillis: Int = getColumnIndexOrThrow(_stmt, "videoTrimStartInMillis")
      val _columnIndexOfVideoTrimEndInMillis: Int = getColumnIndexOrThrow(_stmt, "videoTrimEndInMillis")
      val _columnIndexOfLocalProcessedVideoPath: Int = getColumnIndexOrThrow(_stmt, "localProcessedVideoPath")
      val _columnIndexOfLocalThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "localThumbnailPath")
      val _columnIndexOfAmazonFileId: Int = getColumnIndexOrThrow(_stmt, "amazonFileId")
      val _columnIndexOfAmazonPathVideo: Int = getColumnIndexOrThrow(_stmt, "amazonPathVideo")
      val _columnIndexOfAmazonPathThumbnail: Int = getColumnIndexOrThrow(_stmt, "amazonPathThumbnail")
      val _columnIndexOfTranscodingId: Int = getColumnIndexOrThrow(_stmt, "transcodingId")
      val _columnIndexOfTranscodingJobId: Int = getColumnIndexOrThrow(_stmt, "transcodingJobId")
      val _columnIndexOfIsVideoProcessed: Int = getColumnIndexOrThrow(_stmt, "isVideoProcessed")
      val _columnIndexOfIsVideoUploaded: Int = getColumnIndexOrThrow(_stmt, "isVideoUploaded")
      val _columnIndexOfIsThumbnailUploaded: Int = getColumnIndexOrThrow(_stmt, "isThumbnailUploaded")
      val _columnIndexOfIsVideoNotified: Int = getColumnIndexOrThrow(_stmt, "isVideoNotified")
      val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
      val _result: LocalQueueItem?
      if (_stmt.step()) {
        val _tmpItemId: Long
        _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
        val _tmpPhoneId: String
        _tmpPhoneId = _stmt.getText(_columnIndexOfPhoneId)
        val _tmpAlbumCode: String
        _tmpAlbumCode = _stmt.getText(_columnIndexOfAlbumCode)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCountryDomain: String?
        if (_stmt.isNull(_columnIndexOfCountryDomain)) {
          _tmpCountryDomain = null
        } else {
          _tmpCountryDomain = _stmt.getText(_columnIndexOfCountryDomain)
        }
        val _tmpDate: String
        // date is passed through as the stored text with no parsing, so its format is whatever the
        // writer bound.
        _tmpDate = _stmt.getText(_columnIndexOfDate)
        val _tmpLocalPhotoPath: String?
        if (_stmt.isNull(_columnIndexOfLocalPhotoPath)) {
          _tmpLocalPhotoPath = null
        } else {
          _tmpLocalPhotoPath = _stmt.getText(_columnIndexOfLocalPhotoPath)
        }
        val _tmpLocalUnprocessedVideoUriPath: String?
        if (_stmt.isNull(_columnIndexOfLocalUnprocessedVideoUriPath)) {
          _tmpLocalUnprocessedVideoUriPath = null
        } else {
          _tmpLocalUnprocessedVideoUriPath = _stmt.getText(_columnIndexOfLocalUnprocessedVideoUriPath)
        }
        val _tmpVideoTrimStartInMillis: Long?
        if (_stmt.isNull(_columnIndexOfVideoTrimStartInMillis)) {
          _tmpVideoTrimStartInMillis = null
        } else {
          _tmpVideoTrimStartInMillis = _stmt.getLong(_columnIndexOfVideoTrimStartInMillis)
        }
        val _tmpVideoTrimEndInMillis: Long?
        if (_stmt.isNull(_columnIndexOfVideoTrimEndInMillis)) {
          _tmpVideoTrimEndInMillis = null
        } else {
          _tmpVideoTrimEndInMillis = _stmt.getLong(_columnIndexOfVideoTrimEndInMillis)
        }
        val _tmpLocalProcessedVideoPath: String?
        if (_stmt.isNull(_columnIndexOfLocalProcessedVideoPath)) {
          _tmpLocalProcessedVideoPath = null
        } else {
          _tmpLocalProcessedVideoPath = _stmt.getText(_columnIndexOfLocalProcessedVideoPath)
        }
        val _tmpLocalThumbnailPath: String?
        if (_stmt.isNull(_columnIndexOfLocalThumbnailPath)) {
          _tmpLocalThumbnailPath = null
        } else {
          _tmpLocalThumbnailPath = _stmt.getText(_columnIndexOfLocalThumbnailPath)
        }
        val _tmpAmazonFileId: String?
        if (_stmt.isNull(_columnIndexOfAmazonFileId)) {
          _tmpAmazonFileId = null
        } else {
          _tmpAmazonFileId = _stmt.getText(_columnIndexOfAmazonFileId)
        }
        val _tmpAmazonPathVideo: String?
        if (_stmt.isNull(_columnIndexOfAmazonPathVideo)) {
          _tmpAmazonPathVideo = null
        } else {
          _tmpAmazonPathVideo = _stmt.getText(_columnIndexOfAmazonPathVideo)
        }
        val _tmpAmazonPathThumbnail: String?
        if (_stmt.isNull(_columnIndexOfAmazonPathThumbnail)) {
          _tmpAmazonPathThumbnail = null
        } else {
          _tmpAmazonPathThumbnail = _stmt.getText(_columnIndexOfAmazonPathThumbnail)
        }
        val _tmpTranscodingId: Int?
        if (_stmt.isNull(_columnIndexOfTranscodingId)) {
          _tmpTranscodingId = null
        } else {
          _tmpTranscodingId = _stmt.getLong(_columnIndexOfTranscodingId).toInt()
        }
        val _tmpTranscodingJobId: String?
        if (_stmt.isNull(_columnIndexOfTranscodingJobId)) {
          _tmpTranscodingJobId = null
        } else {
          _tmpTranscodingJobId = _stmt.getText(_columnIndexOfTranscodingJobId)
        }
        val _tmpIsVideoProcessed: Boolean
        val _tmp: Int
        // Each flag is read through an Int and compared with 0, the inverse of the 1 or 0 the
        // adapters write.
        _tmp = _stmt.getLong(_columnIndexOfIsVideoProcessed).toInt()
        _tmpIsVideoProcessed = _tmp != 0
        val _tmpIsVideoUploaded: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsVideoUploaded).toInt()
        _tmpIsVideoUploaded = _tmp_1 != 0
        val _tmpIsThumbnailUploaded: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsThumbnailUploaded).toInt()
        _tmpIsThumbnailUploaded = _tmp_2 != 0
        val _tmpIsVideoNotified: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsVideoNotified).toInt()
        _tmpIsVideoNotified = _tmp_3 != 0
        val _tmpIsLocked: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
        _tmpIsLocked = _tmp_4 != 0
        _result =
            LocalQueueItem(_tmpItemId,_tmpPhoneId,_tmpAlbumCode,_tmpUserId,_tmpCountryDomain,_tmpDate,_tmpLocalPhotoPath,_tmpLocalUnprocessedVideoUriPath,_tmpVideoTrimStartInMillis,_tmpVideoTrimEndInMillis,_tmpLocalProcessedVideoPath,_tmpLocalThumbnailPath,_tmpAmazonFileId,_tmpAmazonPathVideo,_tmpAmazonPathThumbnail,_tmpTranscodingId,_tmpTranscodingJobId,_tmpIsVideoProcessed,_tmpIsVideoUploaded,_tmpIsThumbnailUploaded,_tmpIsVideoNotified,_tmpIsLocked)
      } else {
        // No row matched, so the caller receives null rather than an exception.
        _result = null
      }
      return _result
    } finally {
      // Closes the statement on every path, including the null return.
      _stmt.close()
    }
  }

  /**
   * Decodes at most one row for a text key bound to the query's single placeholder. It shares
   * queryItemById's column handling and differs only in using bindText.
   */
  private fun queryItemByTranscodingId(
    sql: String,
    targetTranscodingId: String,
    _connection: SQLiteConnection,
  ): LocalQueueItem? {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      // The String is bound as given, with no trimming or case folding, so the match follows
      // SQLite's own comparison of the bound text with the stored column.
      _stmt.bindText(_argIndex, targetTranscodingId)
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfPhoneId: Int = getColumnIndexOrThrow(_stmt, "phoneId")
      val _columnIndexOfAlbumCode: Int = getColumnIndexOrThrow(_stmt, "albumCode")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfCountryDomain: Int = getColumnIndexOrThrow(_stmt, "countryDomain")
      val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
      val _columnIndexOfLocalPhotoPath: Int = getColumnIndexOrThrow(_stmt, "localPhotoPath")
      val _columnIndexOfLocalUnprocessedVideoUriPath: Int = getColumnIndexOrThrow(_stmt, "localUnprocessedVideoUriPath")
      val _columnIndexOfVideoTrimStartInMillis: Int = getColumnIndexOrThrow(_stmt, "videoTrimStartInMillis")
      val _columnIndexOfVideoTrimEndInMillis: Int = getColumnIndexOrThrow(_stmt, "videoTrimEndInMillis")
      val _columnIndexOfLocalProcessedVideoPath: Int = getColumnIndexOrThrow(_stmt, "localProcessedVideoPath")
      val _columnIndexOfLocalThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "localThumbnailPath")
      val _columnIndexOfAmazonFileId: Int = getColumnIndexOrThrow(_stmt, "amazonFileId")
      val _columnIndexOfAmazonPathVideo: Int = getColumnIndexOrThrow(_stmt, "amazonPathVideo")
      val _columnIndexOfAmazonPathThumbnail: Int = getColumnIndexOrThrow(_stmt, "amazonPathThumbnail")
      val _columnIndexOfTranscodingId: Int = getColumnIndexOrThrow(_stmt, "transcodingId")
      val _columnIndexOfTranscodingJobId: Int = getColumnIndexOrThrow(_stmt, "transcodingJobId")
      val _columnIndexOfIsVideoProcessed: Int = getColumnIndexOrThrow(_stmt, "isVideoProcessed")
      val _columnIndexOfIsVideoUploaded: Int = getColumnIndexOrThrow(_stmt, "isVideoUploaded")
      val _columnIndexOfIsThumbnailUploaded: Int = getColumnIndexOrThrow(_stmt, "isThumbnailUploaded")
      val _columnIndexOfIsVideoNotified: Int = getColumnIndexOrThrow(_stmt, "isVideoNotified")
      val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
      val _result: LocalQueueItem?
      if (_stmt.step()) {
        val _tmpItemId: Long
        _tmpItemId = _stmt.getLong(_columnIndexOfItemId)
        val _tmpPhoneId: String
        _tmpPhoneId = _stmt.getText(_columnIndexOfPhoneId)
        val _tmpAlbumCode: String
        _tmpAlbumCode = _stmt.getText(_columnIndexOfAlbumCode)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpCountryDomain: String?
        if (_stmt.isNull(_columnIndexOfCountryDomain)) {
          _tmpCountryDomain = null
        } else {
          _tmpCountryDomain = _stmt.getText(_columnIndexOfCountryDomain)
        }
        val _tmpDate: String
        _tmpDate = _stmt.getText(_columnIndexOfDate)
        val _tmpLocalPhotoPath: String?
        if (_stmt.isNull(_columnIndexOfLocalPhotoPath)) {
          _tmpLocalPhotoPath = null
        } else {
          _tmpLocalPhotoPath = _stmt.getText(_columnIndexOfLocalPhotoPath)
        }
        val _tmpLocalUnprocessedVideoUriPath: String?
        if (_stmt.isNull(_columnIndexOfLocalUnprocessedVideoUriPath)) {
          _tmpLocalUnprocessedVideoUriPath = null
        } else {
          _tmpLocalUnprocessedVideoUriPath = _stmt.getText(_columnIndexOfLocalUnprocessedVideoUriPath)
        }
        val _tmpVideoTrimStartInMillis: Long?
        if (_stmt.isNull(_columnIndexOfVideoTrimStartInMillis)) {
          _tmpVideoTrimStartInMillis = null
        } else {
          _tmpVideoTrimStartInMillis = _stmt.getLong(_columnIndexOfVideoTrimStartInMillis)
        }
        val _tmpVideoTrimEndInMillis: Long?
        if (_stmt.isNull(_columnIndexOfVideoTrimEndInMillis)) {
          _tmpVideoTrimEndInMillis = null
        } else {
          _tmpVideoTrimEndInMillis = _stmt.getLong(_columnIndexOfVideoTrimEndInMillis)
        }
        val _tmpLocalProcessedVideoPath: String?
        if (_stmt.isNull(_columnIndexOfLocalProcessedVideoPath)) {
          _tmpLocalProcessedVideoPath = null
        } else {
          _tmpLocalProcessedVideoPath = _stmt.getText(_columnIndexOfLocalProcessedVideoPath)
        }
        val _tmpLocalThumbnailPath: String?
        if (_stmt.isNull(_columnIndexOfLocalThumbnailPath)) {
          _tmpLocalThumbnailPath = null
        } else {
          _tmpLocalThumbnailPath = _stmt.getText(_columnIndexOfLocalThumbnailPath)
        }
        val _tmpAmazonFileId: String?
        if (_stmt.isNull(_columnIndexOfAmazonFileId)) {
          _tmpAmazonFileId = null
        } else {
          _tmpAmazonFileId = _stmt.getText(_columnIndexOfAmazonFileId)
        }
        val _tmpAmazonPathVideo: String?
        if (_stmt.isNull(_columnIndexOfAmazonPathVideo)) {
          _tmpAmazonPathVideo = null
        } else {
          _tmpAmazonPathVideo = _stmt.getText(_columnIndexOfAmazonPathVideo)
        }
        val _tmpAmazonPathThumbnail: String?
        if (_stmt.isNull(_columnIndexOfAmazonPathThumbnail)) {
          _tmpAmazonPathThumbnail = null
        } else {
          _tmpAmazonPathThumbnail = _stmt.getText(_columnIndexOfAmazonPathThumbnail)
        }
        val _tmpTranscodingId: Int?
        if (_stmt.isNull(_columnIndexOfTranscodingId)) {
          _tmpTranscodingId = null
        } else {
          _tmpTranscodingId = _stmt.getLong(_columnIndexOfTranscodingId).toInt()
        }
        val _tmpTranscodingJobId: String?
        if (_stmt.isNull(_columnIndexOfTranscodingJobId)) {
          _tmpTranscodingJobId = null
        } else {
          _tmpTranscodingJobId = _stmt.getText(_columnIndexOfTranscodingJobId)
        }
        val _tmpIsVideoProcessed: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsVideoProcessed).toInt()
        _tmpIsVideoProcessed = _tmp != 0
        val _tmpIsVideoUploaded: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsVideoUploaded).toInt()
        _tmpIsVideoUploaded = _tmp_1 != 0
        val _tmpIsThumbnailUploaded: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsThumbnailUploaded).toInt()
        _tmpIsThumbnailUploaded = _tmp_2 != 0
        val _tmpIsVideoNotified: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsVideoNotified).toInt()
        _tmpIsVideoNotified = _tmp_3 != 0
        val _tmpIsLocked: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
        _tmpIsLocked = _tmp_4 != 0
        _result =
            LocalQueueItem(_tmpItemId,_tmpPhoneId,_tmpAlbumCode,_tmpUserId,_tmpCountryDomain,_tmpDate,_tmpLocalPhotoPath,_tmpLocalUnprocessedVideoUriPath,_tmpVideoTrimStartInMillis,_tmpVideoTrimEndInMillis,_tmpLocalProcessedVideoPath,_tmpLocalThumbnailPath,_tmpAmazonFileId,_tmpAmazonPathVideo,_tmpAmazonPathThumbnail,_tmpTranscodingId,_tmpTranscodingJobId,_tmpIsVideoProcessed,_tmpIsVideoUploaded,_tmpIsThumbnailUploaded,_tmpIsVideoNotified,_tmpIsLocked)
      } else {
        // No row carries the key, so the result is null.
        _result = null
      }
      return _result
    } finally {
      // Released whether the lookup returns an item, returns null or throws.
      _stmt.close()
    }
  }

  /**
   * Reports no type converters: every column maps directly to a Long, a String or an integer used
   * as a boolean.
   */
  public companion object {
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>>  {
      return emptyList()
    }
  }
}
