/*
 * Creates and checks the SQLite schema behind AppDatabase, and hands out its two DAOs. When Room
 * opens the file it uses the delegate from createOpenDelegate. On a fresh file, createAllTables
 * makes both tables and stores the identity hash in room_master_table. When Room asks for
 * validation, onValidateSchema compares the tables it reads back with the expected column lists.
 * The invalidation tracker and clearAllTables name the same two tables, so a table added to the
 * schema must be added in each of these places. Each DAO is created on first use and then kept for
 * the life of this database object.
 */
package net.wellavik.android.wedshoots.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * The suppressed inspections cover the underscore-prefixed local and property names used
 * throughout the class.
 */
@Suppress(
    names = arrayOf(
        "CAST",
        "REMOVAL",
        "RedundantVisibilityModifier",
        "LocalVariableName",
        "PropertyName",
        "SpellCheckingInspection",
    ),
)
/**
 * Room implementation of AppDatabase (tables `Comment` and `Like`, schema version 1), written by
 * hand in the style of Room 2.7's generated code because no annotation processor runs in this
 * build. Room.databaseBuilder finds it by its name, AppDatabase_Impl, next to AppDatabase.
 */
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls to likeDao() still share
   * one LikeDAO_Impl.
   */
  private val _likeDAO: kotlin.Lazy<LikeDAO> = lazy {
    LikeDAO_Impl(this@AppDatabase_Impl)
  }

  /**
   * Built the same way as the like DAO, on the first commentDao() call.
   */
  private val _commentsDAO: kotlin.Lazy<CommentsDAO> = lazy {
    CommentsDAO_Impl(this@AppDatabase_Impl)
  }

  /**
   * Room drives the returned delegate: it calls createAllTables on a new file, onPreMigrate and
   * onPostMigrate around migrations, and onOpen once the connection is ready.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 and the two hashes stand for the schema built in createAllTables; the first hash is
    // also written into room_master_table below and the two must stay equal.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "ebfe9dc8b1da30e33c79286f6244892f", "37960c5d0d4b06a4e7fa7571acde0552") {
      // IF NOT EXISTS makes each statement a no-op for a table that is already present.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The column names, types and NOT NULL flags here must match the Column entries in
        // onValidateSchema, or validation reports a mismatch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Comment` (`id` TEXT NOT NULL, `photoID` TEXT NOT NULL, `idUser` TEXT NOT NULL, `userName` TEXT NOT NULL, `comment` TEXT NOT NULL, `valid` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // One row per (photoId, userId): a user likes a photo at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Like` (`photoId` TEXT NOT NULL, `userId` TEXT NOT NULL, `name` TEXT NOT NULL, `urlSmall` TEXT, PRIMARY KEY(`photoId`, `userId`))")
        // Room keeps its identity hash in this table, not in either app table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps a single row, so a rewrite overwrites the
        // stored hash instead of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ebfe9dc8b1da30e33c79286f6244892f')")
      }

      // Only the two app tables are dropped, and room_master_table stays. Room calls this when it
      // rebuilds the database destructively.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Comment`")
        connection.execSQL("DROP TABLE IF EXISTS `Like`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Connects the tracker from createInvalidationTracker to this connection, so it can report
        // changes to Comment and Like.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Neither table here is an FTS table; the call keeps the standard pre-migration step.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with what read() finds in the
      // file. The first table that differs returns false, with both descriptions in the message.
      // For example, a Like table whose urlSmall column were NOT NULL would differ in that
      // column's notNull flag and fail here.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsComment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the column's position in the primary key: 1 for id, and 0 for
        // columns outside the key.
        _columnsComment.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComment.put("photoID", TableInfo.Column("photoID", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComment.put("idUser", TableInfo.Column("idUser", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComment.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComment.put("comment", TableInfo.Column("comment", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsComment.put("valid", TableInfo.Column("valid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysComment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesComment: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoComment: TableInfo = TableInfo("Comment", _columnsComment, _foreignKeysComment,
            _indicesComment)
        val _existingComment: TableInfo = read(connection, "Comment")
        // TableInfo equality compares columns, foreign keys and indices. Both sets are empty here
        // because the schema declares neither.
        if (!_infoComment.equals(_existingComment)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Comment(net.wellavik.android.wedshoots.models.Comment).\n Expected:\n" +
              _infoComment + "\n Found:\n" + _existingComment)
        }
        val _columnsLike: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // photoId and userId are positions 1 and 2 of the composite key, in the order given in
        // PRIMARY KEY(`photoId`, `userId`).
        _columnsLike.put("photoId", TableInfo.Column("photoId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLike.put("userId", TableInfo.Column("userId", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLike.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // urlSmall is the only column not marked NOT NULL in createAllTables, so it alone expects
        // notNull false.
        _columnsLike.put("urlSmall", TableInfo.Column("urlSmall", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLike: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLike: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLike: TableInfo = TableInfo("Like", _columnsLike, _foreignKeysLike, _indicesLike)
        val _existingLike: TableInfo = read(connection, "Like")
        if (!_infoLike.equals(_existingLike)) {
          return RoomOpenDelegate.ValidationResult(false,
              "Like(net.wellavik.android.wedshoots.models.Like).\n Expected:\n" + _infoLike +
              "\n Found:\n" + _existingLike)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no FTS shadow tables and no views, so both maps stay empty. The tracker watches
   * Comment and Like by name.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Comment", "Like")
  }

  public override fun clearAllTables() {
    // false says the tables have no foreign keys, which matches the empty foreign-key sets checked
    // in onValidateSchema.
    super.performClear(false, "Comment", "Like")
  }

  /**
   * Maps each DAO type to the provided converter classes its implementation requires; none here,
   * since no column goes through Converters.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LikeDAO::class, LikeDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(CommentsDAO::class, CommentsDAO_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations are declared, so this set and the list from createAutoMigrations are both
   * empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call after the first returns the same instance.
   */
  public override fun likeDao(): LikeDAO = _likeDAO.value

  public override fun commentDao(): CommentsDAO = _commentsDAO.value
}
