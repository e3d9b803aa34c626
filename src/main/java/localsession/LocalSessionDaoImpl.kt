/*
 * Reads and writes cached pages of album interactions in the album_interaction table through a
 * RoomDatabase connection. Both methods suspend inside performSuspending. The read prepares a
 * statement, binds the album code and page, maps at most one row and always closes the statement.
 * The write binds the entity into an INSERT OR REPLACE through a reusable insert adapter.
 */
package localsession

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import interactionentity.AlbumInteractionEntity
import kotlin.reflect.KClass

/**
 * Room implementation of LocalSessionDao over the album_interaction table, written in the form
 * of the other generated DAOs (Room 2.7 connection API).
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class LocalSessionDaoImpl(
    __db: RoomDatabase,
) : LocalSessionDao {
    private val __db: RoomDatabase = __db

    /**
     * INSERT OR REPLACE deletes a row that clashes on a unique key and writes the new one, so
     * storing a page again overwrites it.
     */
    private val __insertAdapterOfAlbumInteractionEntity: EntityInsertAdapter<AlbumInteractionEntity> =
        object : EntityInsertAdapter<AlbumInteractionEntity>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `album_interaction` (`album_code`,`page`,`interactions`) VALUES (?,?,?)"

            // Parameters are bound 1-based in the column order of the query. The page Int is
            // widened to Long because SQLite integers are bound as Long.
            override fun bind(statement: SQLiteStatement, entity: AlbumInteractionEntity) {
                statement.bindText(1, entity.albumCode)
                statement.bindLong(2, entity.page.toLong())
                statement.bindText(3, entity.interactions)
            }
        }

    /**
     * The true and false flags run the query read-only and outside a transaction.
     */
    override suspend fun getAlbumInteraction(albumCode: String, page: Int): AlbumInteractionEntity? =
        performSuspending(__db, true, false) { _connection ->
            val _sql = "SELECT * FROM album_interaction WHERE album_code = ? AND page = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, albumCode)
                _stmt.bindLong(2, page.toLong())
                // getColumnIndexOrThrow fails the call if the table lacks the named column,
                // instead of reading a wrong index.
                val _columnIndexOfAlbumCode = getColumnIndexOrThrow(_stmt, "album_code")
                val _columnIndexOfPage = getColumnIndexOrThrow(_stmt, "page")
                val _columnIndexOfInteractions = getColumnIndexOrThrow(_stmt, "interactions")
                // Only the first matching row is read. When there is no row, the result is null.
                if (_stmt.step()) {
                    AlbumInteractionEntity(
                        _stmt.getText(_columnIndexOfAlbumCode),
                        _stmt.getLong(_columnIndexOfPage).toInt(),
                        _stmt.getText(_columnIndexOfInteractions)
                    )
                } else {
                    null
                }
            } finally {
                // finally closes the statement even when binding or reading throws.
                _stmt.close()
            }
        }

    override suspend fun insertAlbumInteraction(interaction: AlbumInteractionEntity) {
        // The false and true flags allow writing and wrap the insert in a transaction.
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfAlbumInteractionEntity.insert(_connection, interaction)
        }
    }

    public companion object {
        /**
         * Returns an empty list: the three columns are plain text and integer, so no type
         * converters are needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
