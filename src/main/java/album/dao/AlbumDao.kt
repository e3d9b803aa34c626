/*
 * Reads and writes rows of the album table through Room's connection helpers, as the
 * implementation of AlbumLocalDataSource. Each query method prepares one SQL statement on the
 * connection Room passes to its lambda, binds any argument, steps it, and closes it in a finally
 * block. Reads run read-only and outside a transaction. Some block the caller through
 * performBlocking, some suspend through performSuspending, and observeAlbums returns a Flow that
 * Room re-runs when the album table changes. Writes run writable inside a transaction, and inserts
 * go through AlbumInsertAdapter. The update and single-column queries have no WHERE clause, so
 * they touch every row or return the first row stepped.
 */
package album.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Holds only the RoomDatabase and the insert adapter and keeps no cached rows. Every result
 * therefore comes from a fresh query against the table.
 */
class AlbumDao(
    private val database: RoomDatabase,
) : AlbumLocalDataSource {
    /**
     * One adapter instance is created per DAO and reused by every insertAlbum call. It carries the
     * INSERT OR REPLACE statement text and the binding of all 29 entity fields.
     */
    private val _insertAdapterOfLocalAlbumEntity = AlbumInsertAdapter()

    /**
     * Runs writable (isReadOnly false) and inside a transaction (inTransaction true). The
     * adapter's INSERT OR REPLACE means a row that conflicts on a unique or primary key is
     * replaced rather than rejected. Inserting the same albumCode twice therefore leaves one row
     * holding the second call's values.
     */
    public override fun insertAlbum(album: LocalAlbumEntity): Unit =
        performBlocking(database, false, true) { _connection ->
            _insertAdapterOfLocalAlbumEntity.insert(_connection, album)
        }

    /**
     * Emits at most one album. It emits the entity built from the first row returned, or null when
     * the table is empty. Because the flow is built with createFlow on the album table, Room runs
     * the query again and emits again after writes that change that table, including the setters
     * and deletes below.
     */
    public override fun observeAlbums(): Flow<LocalAlbumEntity?> {
        // LIMIT 1 with no ORDER BY means that when several rows exist, SQLite's scan order decides
        // which one is emitted. Callers should not rely on a particular row.
        val _sql: String = "SELECT * FROM album LIMIT 1"
        // The second argument is inTransaction false. The array lists the tables whose changes
        // trigger a fresh emission. A query that also read another table would need that table
        // added here, or its changes would not re-emit.
        return createFlow(database, false, arrayOf("album")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally closes the prepared statement even if a column lookup or a getter
            // throws. The statement must be closed on every path, not only after a successful
            // step.
            try {
                // SELECT * returns columns in the table's declared order. Each index is therefore
                // looked up by name, not assumed by position. getColumnIndexOrThrow throws if the
                // column is absent, so a schema that lacks any of these 29 names fails here before
                // any row is read.
                val _columnIndexOfAlbumCode: Int = getColumnIndexOrThrow(_stmt, "albumCode")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPartnerName: Int = getColumnIndexOrThrow(_stmt, "partnerName")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPrivacy: Int = getColumnIndexOrThrow(_stmt, "privacy")
                val _columnIndexOfWebViewUrl: Int = getColumnIndexOrThrow(_stmt, "webViewUrl")
                val _columnIndexOfDownloadPhotos: Int = getColumnIndexOrThrow(_stmt, "downloadPhotos")
                val _columnIndexOfShareAlbum: Int = getColumnIndexOrThrow(_stmt, "shareAlbum")
                val _columnIndexOfSharePhotos: Int = getColumnIndexOrThrow(_stmt, "sharePhotos")
                val _columnIndexOfWebsiteVisible: Int = getColumnIndexOrThrow(_stmt, "websiteVisible")
                val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfUpdateDate: Int = getColumnIndexOrThrow(_stmt, "updateDate")
                val _columnIndexOfNumPhotos: Int = getColumnIndexOrThrow(_stmt, "numPhotos")
                val _columnIndexOfNumGuests: Int = getColumnIndexOrThrow(_stmt, "numGuests")
                val _columnIndexOfProcess: Int = getColumnIndexOrThrow(_stmt, "process")
                val _columnIndexOfProcessDate: Int = getColumnIndexOrThrow(_stmt, "processDate")
                val _columnIndexOfPremium: Int = getColumnIndexOrThrow(_stmt, "premium")
                val _columnIndexOfWeddingDate: Int = getColumnIndexOrThrow(_stmt, "weddingDate")
                val _columnIndexOfIsWebsiteEnabled: Int = getColumnIndexOrThrow(_stmt, "isWebsiteEnabled")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
                val _columnIndexOfIsOwner: Int = getColumnIndexOrThrow(_stmt, "isOwner")
                val _columnIndexOfFullUrl: Int = getColumnIndexOrThrow(_stmt, "fullUrl")
                val _columnIndexOfUrlPath: Int = getColumnIndexOrThrow(_stmt, "urlPath")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                val _columnIndexOfWebsiteOwnerUrl: Int = getColumnIndexOrThrow(_stmt, "websiteOwnerUrl")
                val _columnIndexOfWebsiteGuestsUrl: Int = getColumnIndexOrThrow(_stmt, "websiteGuestsUrl")
                val _columnIndexOfShareUrl: Int = getColumnIndexOrThrow(_stmt, "shareUrl")
                // Declared without a value and assigned exactly once in one of the two branches
                // below. Kotlin enforces that every path sets it before it is returned.
                val _result: LocalAlbumEntity?
                if (_stmt.step()) {
                    // albumCode and id are read with getText and no isNull check, because the
                    // entity types them as non-null String. Every other text column gets a null
                    // check so that SQL NULL becomes Kotlin null instead of being read as text.
                    val _tmpAlbumCode: String
                    _tmpAlbumCode = _stmt.getText(_columnIndexOfAlbumCode)
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    // Each nullable column follows the same pattern: isNull first, then getText.
                    // This keeps NULL distinct from an empty string in the entity.
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpPartnerName: String?
                    if (_stmt.isNull(_columnIndexOfPartnerName)) {
                        _tmpPartnerName = null
                    } else {
                        _tmpPartnerName = _stmt.getText(_columnIndexOfPartnerName)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpPrivacy: String?
                    if (_stmt.isNull(_columnIndexOfPrivacy)) {
                        _tmpPrivacy = null
                    } else {
                        _tmpPrivacy = _stmt.getText(_columnIndexOfPrivacy)
                    }
                    val _tmpWebViewUrl: String?
                    if (_stmt.isNull(_columnIndexOfWebViewUrl)) {
                        _tmpWebViewUrl = null
                    } else {
                        _tmpWebViewUrl = _stmt.getText(_columnIndexOfWebViewUrl)
                    }
                    val _tmpDownloadPhotos: String?
                    if (_stmt.isNull(_columnIndexOfDownloadPhotos)) {
                        _tmpDownloadPhotos = null
                    } else {
                        _tmpDownloadPhotos = _stmt.getText(_columnIndexOfDownloadPhotos)
                    }
                    val _tmpShareAlbum: String?
                    if (_stmt.isNull(_columnIndexOfShareAlbum)) {
                        _tmpShareAlbum = null
                    } else {
                        _tmpShareAlbum = _stmt.getText(_columnIndexOfShareAlbum)
                    }
                    val _tmpSharePhotos: String?
                    if (_stmt.isNull(_columnIndexOfSharePhotos)) {
                        _tmpSharePhotos = null
                    } else {
                        _tmpSharePhotos = _stmt.getText(_columnIndexOfSharePhotos)
                    }
                    val _tmpWebsiteVisible: String?
                    if (_stmt.isNull(_columnIndexOfWebsiteVisible)) {
                        _tmpWebsiteVisible = null
                    } else {
                        _tmpWebsiteVisible = _stmt.getText(_columnIndexOfWebsiteVisible)
                    }
                    // valid is a non-null Int in the entity, so it is read without a null check.
                    val _tmpValid: Int
                    // getLong returns a 64-bit value and toInt keeps only its low 32 bits. For
                    // example, a stored 4294967297 becomes 1, while ordinary small values such as
                    // 0 or 1 pass through unchanged.
                    _tmpValid = _stmt.getLong(_columnIndexOfValid).toInt()
                    val _tmpDate: String?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmpDate = null
                    } else {
                        _tmpDate = _stmt.getText(_columnIndexOfDate)
                    }
                    val _tmpUpdateDate: String?
                    if (_stmt.isNull(_columnIndexOfUpdateDate)) {
                        _tmpUpdateDate = null
                    } else {
                        _tmpUpdateDate = _stmt.getText(_columnIndexOfUpdateDate)
                    }
                    val _tmpNumPhotos: String?
                    if (_stmt.isNull(_columnIndexOfNumPhotos)) {
                        _tmpNumPhotos = null
                    } else {
                        _tmpNumPhotos = _stmt.getText(_columnIndexOfNumPhotos)
                    }
                    val _tmpNumGuests: String?
                    if (_stmt.isNull(_columnIndexOfNumGuests)) {
                        _tmpNumGuests = null
                    } else {
                        _tmpNumGuests = _stmt.getText(_columnIndexOfNumGuests)
                    }
                    val _tmpProcess: String?
                    if (_stmt.isNull(_columnIndexOfProcess)) {
                        _tmpProcess = null
                    } else {
                        _tmpProcess = _stmt.getText(_columnIndexOfProcess)
                    }
                    val _tmpProcessDate: String?
                    if (_stmt.isNull(_columnIndexOfProcessDate)) {
                        _tmpProcessDate = null
                    } else {
                        _tmpProcessDate = _stmt.getText(_columnIndexOfProcessDate)
                    }
                    val _tmpPremium: String?
                    if (_stmt.isNull(_columnIndexOfPremium)) {
                        _tmpPremium = null
                    } else {
                        _tmpPremium = _stmt.getText(_columnIndexOfPremium)
                    }
                    val _tmpWeddingDate: String?
                    if (_stmt.isNull(_columnIndexOfWeddingDate)) {
                        _tmpWeddingDate = null
                    } else {
                        _tmpWeddingDate = _stmt.getText(_columnIndexOfWeddingDate)
                    }
                    // Booleans are stored as integers, matching the adapter, which writes 1 or 0.
                    val _tmpIsWebsiteEnabled: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsWebsiteEnabled).toInt()
                    // Any non-zero value counts as true. A 1 written by the adapter reads as true,
                    // and so would a 2 written through setWebsiteEnabled; only 0 reads as false.
                    _tmpIsWebsiteEnabled = _tmp != 0
                    val _tmpOwnerId: String?
                    if (_stmt.isNull(_columnIndexOfOwnerId)) {
                        _tmpOwnerId = null
                    } else {
                        _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
                    }
                    // Same integer-to-Boolean rule as isWebsiteEnabled. A stored 0 gives false and
                    // any other value gives true.
                    val _tmpIsOwner: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsOwner).toInt()
                    _tmpIsOwner = _tmp_1 != 0
                    val _tmpFullUrl: String?
                    if (_stmt.isNull(_columnIndexOfFullUrl)) {
                        _tmpFullUrl = null
                    } else {
                        _tmpFullUrl = _stmt.getText(_columnIndexOfFullUrl)
                    }
                    val _tmpUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfUrlPath)) {
                        _tmpUrlPath = null
                    } else {
                        _tmpUrlPath = _stmt.getText(_columnIndexOfUrlPath)
                    }
                    val _tmpImage: String?
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmpImage = null
                    } else {
                        _tmpImage = _stmt.getText(_columnIndexOfImage)
                    }
                    val _tmpWebsiteOwnerUrl: String?
                    if (_stmt.isNull(_columnIndexOfWebsiteOwnerUrl)) {
                        _tmpWebsiteOwnerUrl = null
                    } else {
                        _tmpWebsiteOwnerUrl = _stmt.getText(_columnIndexOfWebsiteOwnerUrl)
                    }
                    val _tmpWebsiteGuestsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWebsiteGuestsUrl)) {
                        _tmpWebsiteGuestsUrl = null
                    } else {
                        _tmpWebsiteGuestsUrl = _stmt.getText(_columnIndexOfWebsiteGuestsUrl)
                    }
                    val _tmpShareUrl: String?
                    if (_stmt.isNull(_columnIndexOfShareUrl)) {
                        _tmpShareUrl = null
                    } else {
                        _tmpShareUrl = _stmt.getText(_columnIndexOfShareUrl)
                    }
                    // The constructor arguments are positional. Their order has to follow
                    // LocalAlbumEntity's parameter order, which here matches the column order of
                    // the INSERT in AlbumInsertAdapter. Reordering the entity's parameters without
                    // updating this call would silently put values into the wrong fields.
                    _result =
                        LocalAlbumEntity(_tmpAlbumCode, _tmpId, _tmpName, _tmpPartnerName, _tmpTitle, _tmpPrivacy,
                                          _tmpWebViewUrl, _tmpDownloadPhotos, _tmpShareAlbum, _tmpSharePhotos,
                                          _tmpWebsiteVisible, _tmpValid, _tmpDate, _tmpUpdateDate, _tmpNumPhotos,
                                          _tmpNumGuests, _tmpProcess, _tmpProcessDate, _tmpPremium, _tmpWeddingDate,
                                          _tmpIsWebsiteEnabled, _tmpOwnerId, _tmpIsOwner, _tmpFullUrl, _tmpUrlPath,
                                          _tmpImage, _tmpWebsiteOwnerUrl, _tmpWebsiteGuestsUrl, _tmpShareUrl)
                } else {
                    // An empty table yields null. The Flow then emits null rather than completing
                    // or skipping the emission.
                    _result = null
                }
                // The lambda's last expression becomes the value createFlow emits for this run.
                _result
            } finally {
                // Closing here frees the statement before the next emission prepares a new one.
                // Each re-run of the flow prepares and closes its own statement.
                _stmt.close()
            }
        }
    }

    /**
     * Blocking lookup of one album by its code, returning null when no row matches. It is
     * read-only and runs outside a transaction, and it blocks the calling thread until the query
     * finishes. Row decoding is identical to observeAlbums, so the same non-null, Boolean and Int
     * rules apply to the returned entity.
     */
    public override fun findAlbumByCode(albumCode: String): LocalAlbumEntity? {
        // The albumCode is passed as a bound parameter, not concatenated into the SQL. Any
        // characters in the code, including quotes, are matched literally.
        val _sql: String = "SELECT * FROM album WHERE albumCode = ?"
        // Arguments are isReadOnly true and inTransaction false, the reverse of the write methods
        // further down.
        return performBlocking(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameters are numbered from 1, unlike result columns, which are numbered
                // from 0.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, albumCode)
                // Column indices are resolved after binding and before stepping. They depend only
                // on the statement's result shape, not on the bound value.
                val _columnIndexOfAlbumCode: Int = getColumnIndexOrThrow(_stmt, "albumCode")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPartnerName: Int = getColumnIndexOrThrow(_stmt, "partnerName")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPrivacy: Int = getColumnIndexOrThrow(_stmt, "privacy")
                val _columnIndexOfWebViewUrl: Int = getColumnIndexOrThrow(_stmt, "webViewUrl")
                val _columnIndexOfDownloadPhotos: Int = getColumnIndexOrThrow(_stmt, "downloadPhotos")
                val _columnIndexOfShareAlbum: Int = getColumnIndexOrThrow(_stmt, "shareAlbum")
                val _columnIndexOfSharePhotos: Int = getColumnIndexOrThrow(_stmt, "sharePhotos")
                val _columnIndexOfWebsiteVisible: Int = getColumnIndexOrThrow(_stmt, "websiteVisible")
                val _columnIndexOfValid: Int = getColumnIndexOrThrow(_stmt, "valid")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfUpdateDate: Int = getColumnIndexOrThrow(_stmt, "updateDate")
                val _columnIndexOfNumPhotos: Int = getColumnIndexOrThrow(_stmt, "numPhotos")
                val _columnIndexOfNumGuests: Int = getColumnIndexOrThrow(_stmt, "numGuests")
                val _columnIndexOfProcess: Int = getColumnIndexOrThrow(_stmt, "process")
                val _columnIndexOfProcessDate: Int = getColumnIndexOrThrow(_stmt, "processDate")
                val _columnIndexOfPremium: Int = getColumnIndexOrThrow(_stmt, "premium")
                val _columnIndexOfWeddingDate: Int = getColumnIndexOrThrow(_stmt, "weddingDate")
                val _columnIndexOfIsWebsiteEnabled: Int = getColumnIndexOrThrow(_stmt, "isWebsiteEnabled")
                val _columnIndexOfOwnerId: Int = getColumnIndexOrThrow(_stmt, "ownerId")
                val _columnIndexOfIsOwner: Int = getColumnIndexOrThrow(_stmt, "isOwner")
                val _columnIndexOfFullUrl: Int = getColumnIndexOrThrow(_stmt, "fullUrl")
                val _columnIndexOfUrlPath: Int = getColumnIndexOrThrow(_stmt, "urlPath")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(_stmt, "image")
                val _columnIndexOfWebsiteOwnerUrl: Int = getColumnIndexOrThrow(_stmt, "websiteOwnerUrl")
                val _columnIndexOfWebsiteGuestsUrl: Int = getColumnIndexOrThrow(_stmt, "websiteGuestsUrl")
                val _columnIndexOfShareUrl: Int = getColumnIndexOrThrow(_stmt, "shareUrl")
                val _result: LocalAlbumEntity?
                if (_stmt.step()) {
                    val _tmpAlbumCode: String
                    _tmpAlbumCode = _stmt.getText(_columnIndexOfAlbumCode)
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpPartnerName: String?
                    if (_stmt.isNull(_columnIndexOfPartnerName)) {
                        _tmpPartnerName = null
                    } else {
                        _tmpPartnerName = _stmt.getText(_columnIndexOfPartnerName)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                        _tmpTitle = null
                    } else {
                        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpPrivacy: String?
                    if (_stmt.isNull(_columnIndexOfPrivacy)) {
                        _tmpPrivacy = null
                    } else {
                        _tmpPrivacy = _stmt.getText(_columnIndexOfPrivacy)
                    }
                    val _tmpWebViewUrl: String?
                    if (_stmt.isNull(_columnIndexOfWebViewUrl)) {
                        _tmpWebViewUrl = null
                    } else {
                        _tmpWebViewUrl = _stmt.getText(_columnIndexOfWebViewUrl)
                    }
                    val _tmpDownloadPhotos: String?
                    if (_stmt.isNull(_columnIndexOfDownloadPhotos)) {
                        _tmpDownloadPhotos = null
                    } else {
                        _tmpDownloadPhotos = _stmt.getText(_columnIndexOfDownloadPhotos)
                    }
                    val _tmpShareAlbum: String?
                    if (_stmt.isNull(_columnIndexOfShareAlbum)) {
                        _tmpShareAlbum = null
                    } else {
                        _tmpShareAlbum = _stmt.getText(_columnIndexOfShareAlbum)
                    }
                    val _tmpSharePhotos: String?
                    if (_stmt.isNull(_columnIndexOfSharePhotos)) {
                        _tmpSharePhotos = null
                    } else {
                        _tmpSharePhotos = _stmt.getText(_columnIndexOfSharePhotos)
                    }
                    val _tmpWebsiteVisible: String?
                    if (_stmt.isNull(_columnIndexOfWebsiteVisible)) {
                        _tmpWebsiteVisible = null
                    } else {
                        _tmpWebsiteVisible = _stmt.getText(_columnIndexOfWebsiteVisible)
                    }
                    val _tmpValid: Int
                    // Same 32-bit truncation as in observeAlbums: only the low 32 bits of the
                    // stored integer survive.
                    _tmpValid = _stmt.getLong(_columnIndexOfValid).toInt()
                    val _tmpDate: String?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmpDate = null
                    } else {
                        _tmpDate = _stmt.getText(_columnIndexOfDate)
                    }
                    val _tmpUpdateDate: String?
                    if (_stmt.isNull(_columnIndexOfUpdateDate)) {
                        _tmpUpdateDate = null
                    } else {
                        _tmpUpdateDate = _stmt.getText(_columnIndexOfUpdateDate)
                    }
                    val _tmpNumPhotos: String?
                    if (_stmt.isNull(_columnIndexOfNumPhotos)) {
                        _tmpNumPhotos = null
                    } else {
                        _tmpNumPhotos = _stmt.getText(_columnIndexOfNumPhotos)
                    }
                    val _tmpNumGuests: String?
                    if (_stmt.isNull(_columnIndexOfNumGuests)) {
                        _tmpNumGuests = null
                    } else {
                        _tmpNumGuests = _stmt.getText(_columnIndexOfNumGuests)
                    }
                    val _tmpProcess: String?
                    if (_stmt.isNull(_columnIndexOfProcess)) {
                        _tmpProcess = null
                    } else {
                        _tmpProcess = _stmt.getText(_columnIndexOfProcess)
                    }
                    val _tmpProcessDate: String?
                    if (_stmt.isNull(_columnIndexOfProcessDate)) {
                        _tmpProcessDate = null
                    } else {
                        _tmpProcessDate = _stmt.getText(_columnIndexOfProcessDate)
                    }
                    val _tmpPremium: String?
                    if (_stmt.isNull(_columnIndexOfPremium)) {
                        _tmpPremium = null
                    } else {
                        _tmpPremium = _stmt.getText(_columnIndexOfPremium)
                    }
                    val _tmpWeddingDate: String?
                    if (_stmt.isNull(_columnIndexOfWeddingDate)) {
                        _tmpWeddingDate = null
                    } else {
                        _tmpWeddingDate = _stmt.getText(_columnIndexOfWeddingDate)
                    }
                    val _tmpIsWebsiteEnabled: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsWebsiteEnabled).toInt()
                    // Non-zero means true here as well, so both read paths agree on what a stored
                    // value means.
                    _tmpIsWebsiteEnabled = _tmp != 0
                    val _tmpOwnerId: String?
                    if (_stmt.isNull(_columnIndexOfOwnerId)) {
                        _tmpOwnerId = null
                    } else {
                        _tmpOwnerId = _stmt.getText(_columnIndexOfOwnerId)
                    }
                    val _tmpIsOwner: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsOwner).toInt()
                    _tmpIsOwner = _tmp_1 != 0
                    val _tmpFullUrl: String?
                    if (_stmt.isNull(_columnIndexOfFullUrl)) {
                        _tmpFullUrl = null
                    } else {
                        _tmpFullUrl = _stmt.getText(_columnIndexOfFullUrl)
                    }
                    val _tmpUrlPath: String?
                    if (_stmt.isNull(_columnIndexOfUrlPath)) {
                        _tmpUrlPath = null
                    } else {
                        _tmpUrlPath = _stmt.getText(_columnIndexOfUrlPath)
                    }
                    val _tmpImage: String?
                    if (_stmt.isNull(_columnIndexOfImage)) {
                        _tmpImage = null
                    } else {
                        _tmpImage = _stmt.getText(_columnIndexOfImage)
                    }
                    val _tmpWebsiteOwnerUrl: String?
                    if (_stmt.isNull(_columnIndexOfWebsiteOwnerUrl)) {
                        _tmpWebsiteOwnerUrl = null
                    } else {
                        _tmpWebsiteOwnerUrl = _stmt.getText(_columnIndexOfWebsiteOwnerUrl)
                    }
                    val _tmpWebsiteGuestsUrl: String?
                    if (_stmt.isNull(_columnIndexOfWebsiteGuestsUrl)) {
                        _tmpWebsiteGuestsUrl = null
                    } else {
                        _tmpWebsiteGuestsUrl = _stmt.getText(_columnIndexOfWebsiteGuestsUrl)
                    }
                    val _tmpShareUrl: String?
                    if (_stmt.isNull(_columnIndexOfShareUrl)) {
                        _tmpShareUrl = null
                    } else {
                        _tmpShareUrl = _stmt.getText(_columnIndexOfShareUrl)
                    }
                    // Built in the same positional order as in observeAlbums. Both calls must
                    // change together if the entity changes.
                    _result =
                        LocalAlbumEntity(_tmpAlbumCode, _tmpId, _tmpName, _tmpPartnerName, _tmpTitle, _tmpPrivacy,
                                          _tmpWebViewUrl, _tmpDownloadPhotos, _tmpShareAlbum, _tmpSharePhotos,
                                          _tmpWebsiteVisible, _tmpValid, _tmpDate, _tmpUpdateDate, _tmpNumPhotos,
                                          _tmpNumGuests, _tmpProcess, _tmpProcessDate, _tmpPremium, _tmpWeddingDate,
                                          _tmpIsWebsiteEnabled, _tmpOwnerId, _tmpIsOwner, _tmpFullUrl, _tmpUrlPath,
                                          _tmpImage, _tmpWebsiteOwnerUrl, _tmpWebsiteGuestsUrl, _tmpShareUrl)
                } else {
                    // No row matching the given code gives null. A code that is present but
                    // belongs to a different-case string is not matched unless the column's
                    // collation makes it so.
                    _result = null
                }
                _result
            } finally {
                // Closing happens inside the blocking call, so the statement is released before
                // the result is returned to the caller.
                _stmt.close()
            }
        }
    }

    /**
     * Suspends until Room runs the read-only query, then returns the albumCode of the first row
     * stepped. It returns null both when the table is empty and when that column is NULL, so
     * callers cannot tell the two apart from the result.
     */
    public override suspend fun getAlbumCode(): String? {
        // There is no WHERE or LIMIT clause. With several rows present, only the first one stepped
        // is read, and which row that is depends on SQLite's scan order.
        val _sql: String = "SELECT albumCode FROM album"
        // performSuspending takes the same isReadOnly and inTransaction flags as performBlocking,
        // but it suspends the coroutine instead of blocking the thread.
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    // Result columns are 0-based. Index 0 is the only column this statement
                    // selects, so no name lookup is needed.
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    // This branch covers an empty table. The column-NULL case above leads to the
                    // same null result.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Blocking counterpart of getWeddingDate: it reads the same column of the first row stepped
     * but holds the calling thread until the query returns. Its result rules are the same: null
     * for an empty table or a NULL value.
     */
    public override fun getWeddingDateBlocking(): String? {
        val _sql: String = "SELECT weddingDate FROM album"
        return performBlocking(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns partnerName from the first row stepped. It gives null when the table is empty or the
     * column is NULL.
     */
    public override suspend fun getPartnerName(): String? {
        val _sql: String = "SELECT partnerName FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reads the same weddingDate column as getWeddingDateBlocking, but suspends instead of blocking.
     */
    public override suspend fun getWeddingDate(): String? {
        val _sql: String = "SELECT weddingDate FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns title from the first row stepped, with the same null rules as the other
     * single-column reads.
     */
    public override suspend fun getTitle(): String? {
        val _sql: String = "SELECT title FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns name from the first row stepped. An empty table and a NULL name both yield null.
     */
    public override suspend fun getName(): String? {
        val _sql: String = "SELECT name FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns websiteOwnerUrl from the first row stepped. It gives null for an empty table or a
     * NULL value.
     */
    public override suspend fun getWebsiteOwnerUrl(): String? {
        val _sql: String = "SELECT websiteOwnerUrl FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns websiteGuestsUrl from the first row stepped. It gives null for an empty table or a
     * NULL value.
     */
    public override suspend fun getWebsiteGuestsUrl(): String? {
        val _sql: String = "SELECT websiteGuestsUrl FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns a nullable Boolean. It is null when the table has no rows or the first row's isOwner
     * is NULL, false when the stored value is 0, and true for any other value.
     */
    public override suspend fun isOwner(): Boolean? {
        val _sql: String = "SELECT isOwner FROM album"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Boolean?
                if (_stmt.step()) {
                    val _tmp: Int?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(0).toInt()
                    }
                    // let runs only for a non-null value, so null propagates unchanged. For
                    // example, a stored 1 gives true, 0 gives false, and NULL gives null.
                    _result = _tmp?.let { it != 0 }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Blocking read of the downloadPhotos column of the first row. A value written by
     * setDownloadPhotos comes back as text, so 1 reads as "1".
     */
    public override fun getDownloadPhotos(): String? {
        val _sql: String = "SELECT downloadPhotos FROM album"
        return performBlocking(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Blocking read of the sharePhotos column of the first row. A value written by setSharePhotos
     * comes back as text, so 3 reads as "3".
     */
    public override fun getSharePhotos(): String? {
        val _sql: String = "SELECT sharePhotos FROM album"
        return performBlocking(database, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: String?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getText(0)
                    }
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes only rows whose albumCode equals the argument, inside a writable transaction. A code
     * with no matching row changes nothing and raises no error. Observers of observeAlbums are
     * notified through the table invalidation that follows the write.
     */
    public override fun deleteAlbum(albumCode: String) {
        val _sql: String = "DELETE FROM album WHERE albumCode = ? "
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, albumCode)
                // A single step runs the DELETE. The returned Boolean is ignored because a DELETE
                // produces no result rows.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every row of the album table in one transaction. Afterwards observeAlbums emits null
     * and the single-column reads return null.
     */
    public override fun clearAlbums() {
        val _sql: String = "DELETE FROM album"
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Writes the same valid value into every row, because the UPDATE has no WHERE clause. The Int
     * is widened to Long for binding. observeAlbums and findAlbumByCode later read it back through
     * getLong and toInt.
     */
    public override fun setValid(status: Int) {
        val _sql: String = "UPDATE album SET valid = ?"
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Widening to Long is lossless, so any Int, including a negative one, is stored
                // exactly.
                _stmt.bindLong(_argIndex, status.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Stores status as given, with no mapping to 0 or 1, into every row. Readers turn it back into
     * a Boolean by testing for non-zero, so 0 disables the flag and any other number, for example
     * 5, reads back as true.
     */
    public override fun setWebsiteEnabled(status: Int) {
        val _sql: String = "UPDATE album SET isWebsiteEnabled = ?"
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, status.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Binds status as an integer into downloadPhotos for every row. getDownloadPhotos reads the
     * column back as text.
     */
    public override fun setDownloadPhotos(status: Int) {
        val _sql: String = "UPDATE album SET downloadPhotos = ?"
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, status.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Binds status as an integer into shareAlbum for every row. The entity exposes shareAlbum as a
     * nullable String, so readers decode it with getText.
     */
    public override fun setShareAlbum(status: Int) {
        val _sql: String = "UPDATE album SET shareAlbum = ?"
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, status.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Writes status into sharePhotos for every row. getSharePhotos reads that column as text.
     */
    public override fun setSharePhotos(status: Int) {
        val _sql: String = "UPDATE album SET sharePhotos = ?"
        return performBlocking(database, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, status.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns an empty list, so no converter classes are reported for this DAO.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
