/*
 * Implements the Room database behind WedshootsDatabase over eight tables (sessions, session ids,
 * albums, an upload queue, three hidden-item tables and album interactions), plus Room's
 * room_master_table holding the schema identity hash. Room gets its open delegate from
 * createOpenDelegate and calls it to create tables in a new database file, to check each existing
 * table against an expected shape on open, and to start change tracking once a connection is open.
 * The same eight table names also appear in dropAllTables, createInvalidationTracker and
 * clearAllTables, so adding or renaming a table means changing every one of those lists together.
 * Five DAO implementations are built lazily from this instance and handed out by the abstract
 * accessor methods at the end.
 */
package com.lorlera.android.lib_persistance.database

import album.dao.AlbumDao
import album.dao.AlbumLocalDataSource
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.album.hidden.HiddenItemDao
import app.album.hidden.HiddenItemDaoImpl
import kotlin.reflect.KClass
import localsession.LocalSessionDao
import localsession.LocalSessionDaoImpl
import app.album.queue.QueueDao
import app.album.queue.QueueDaoImpl
import app.dao.album.SessionDao
import app.dao.album.SessionDaoImpl

/**
 * Silences IDE and compiler warnings caused by the underscore-prefixed local names and the member
 * naming style used throughout this class.
 */
@Suppress(
    names = arrayOf(
        "CAST",
        "REMOVAL",
        "RedundantVisibilityModifier",
        "LocalVariableName",
        "PropertyName",
        "SpellCheckingInspection",
        "LocalVariableName",
    ),
)
/**
 * Internal, so callers outside this module see only the WedshootsDatabase type and reach the DAOs
 * through its accessor methods.
 */
internal class WedshootsDatabase_Impl : WedshootsDatabase() {
  /**
   * Holds the SessionDaoImpl returned by albumSessionDao(). Kotlin's default lazy mode
   * synchronizes the first creation, so concurrent first calls still share one instance, and every
   * later call reuses it.
   */
  private val albumDao: kotlin.Lazy<SessionDao> = lazy {
    SessionDaoImpl(this@WedshootsDatabase_Impl)
  }

  /**
   * Holds the AlbumDao instance returned by albumLocalDataSource(); it is built on first access
   * and passed this database so it can run its queries.
   */
  private val queueDao: kotlin.Lazy<AlbumLocalDataSource> = lazy {
    AlbumDao(this@WedshootsDatabase_Impl)
  }

  /**
   * Holds the QueueDaoImpl instance returned by queueDao(); it is created only when first
   * requested.
   */
  private val hiddenDao: kotlin.Lazy<QueueDao> = lazy {
    QueueDaoImpl(this@WedshootsDatabase_Impl)
  }

  /**
   * Holds the HiddenItemDaoImpl instance returned by hiddenItemDao(), which works on the
   * hidden_comments, hidden_content and hidden_guests tables through this database.
   */
  private val albumInteractionDao: kotlin.Lazy<HiddenItemDao> = lazy {
    HiddenItemDaoImpl(this@WedshootsDatabase_Impl)
  }

  /**
   * Holds the LocalSessionDaoImpl instance returned by sessionDao(), built lazily like the other
   * four.
   */
  private val sessionDao: kotlin.Lazy<LocalSessionDao> = lazy {
    LocalSessionDaoImpl(this@WedshootsDatabase_Impl)
  }

  /**
   * Builds the delegate Room uses to create, check and open the schema. Its three arguments are
   * schema version 2 and two identity hashes. The first hash must be the same string that
   * createAllTables writes into room_master_table, or an opened database will not match.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "44a99196ecee630c1e8c6443264d1fc5", "6e65b4c5e759f00ffb6690e13bf9de1a") {
      // Runs on a fresh database file. IF NOT EXISTS makes a repeat run harmless, and each
      // statement's columns, types and NOT NULL flags must match the TableInfo built for that
      // table in onValidateSchema, or validation will reject the database on the next open.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Primary key is the text id. acSavedDate is the only INTEGER column declared NOT NULL;
        // acExpireTime stays nullable, so a row can have no expiry value.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `name` TEXT, `idPhone` TEXT NOT NULL, `urlSmall` TEXT, `ac` TEXT, `acExpireTime` INTEGER, `acSavedDate` INTEGER NOT NULL, `albumCode` TEXT, PRIMARY KEY(`id`))
            """.trimIndent())
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `session_id` (`phoneId` TEXT NOT NULL, `countryCode` TEXT NOT NULL, PRIMARY KEY(`phoneId`))
            """.trimIndent())
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `album` (`albumCode` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `partnerName` TEXT, `title` TEXT, `privacy` TEXT, `webViewUrl` TEXT, `downloadPhotos` TEXT, `shareAlbum` TEXT, `sharePhotos` TEXT, `websiteVisible` TEXT, `valid` INTEGER NOT NULL, `date` TEXT, `updateDate` TEXT, `numPhotos` TEXT, `numGuests` TEXT, `process` TEXT, `processDate` TEXT, `premium` TEXT, `weddingDate` TEXT, `isWebsiteEnabled` INTEGER NOT NULL, `ownerId` TEXT, `isOwner` INTEGER NOT NULL, `fullUrl` TEXT, `urlPath` TEXT, `image` TEXT, `websiteOwnerUrl` TEXT, `websiteGuestsUrl` TEXT, `shareUrl` TEXT, PRIMARY KEY(`albumCode`))
            """.trimIndent())
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `queue` (`id` INTEGER NOT NULL, `phoneId` TEXT NOT NULL, `albumCode` TEXT NOT NULL, `userId` TEXT, `countryDomain` TEXT, `date` TEXT NOT NULL, `localPhotoPath` TEXT, `localUnprocessedVideoUriPath` TEXT, `videoTrimStartInMillis` INTEGER, `videoTrimEndInMillis` INTEGER, `localProcessedVideoPath` TEXT, `localThumbnailPath` TEXT, `amazonFileId` TEXT, `amazonPathVideo` TEXT, `amazonPathThumbnail` TEXT, `transcodingId` INTEGER, `transcodingJobId` TEXT, `isVideoProcessed` INTEGER NOT NULL, `isVideoUploaded` INTEGER NOT NULL, `isThumbnailUploaded` INTEGER NOT NULL, `isVideoNotified` INTEGER NOT NULL, `isLocked` INTEGER NOT NULL, PRIMARY KEY(`id`))
            """.trimIndent())
        // Each of the three hidden_* tables keys rows by a separate text id and adds a unique
        // index over the album and item pair, so the same item cannot be recorded twice for one
        // album even under a different id.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `hidden_comments` (`commentId` TEXT NOT NULL, `albumCode` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))
            """.trimIndent())
        // Inserting a second row with an existing (albumCode, commentId) pair fails with a UNIQUE
        // constraint error unless the DAO chooses a conflict strategy. The index name and column
        // order must match the Index declared in onValidateSchema.
        connection.execSQL("""
            CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_comments_albumCode_commentId` ON `hidden_comments` (`albumCode`, `commentId`)
            """.trimIndent())
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `hidden_content` (`mediaId` TEXT NOT NULL, `albumCode` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))
            """.trimIndent())
        connection.execSQL("""
            CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_content_albumCode_mediaId` ON `hidden_content` (`albumCode`, `mediaId`)
            """.trimIndent())
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `hidden_guests` (`guestId` TEXT NOT NULL, `albumCode` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))
            """.trimIndent())
        connection.execSQL("""
            CREATE UNIQUE INDEX IF NOT EXISTS `index_hidden_guests_albumCode_guestId` ON `hidden_guests` (`albumCode`, `guestId`)
            """.trimIndent())
        // Composite primary key: one row per album_code and page pair, for example ('A1', 0) and
        // ('A1', 1) can coexist, but a second ('A1', 0) conflicts.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS `album_interaction` (`album_code` TEXT NOT NULL, `page` INTEGER NOT NULL, `interactions` TEXT NOT NULL, PRIMARY KEY(`album_code`, `page`))
            """.trimIndent())
        // room_master_table stores the schema identity hash so Room can tell, on later opens,
        // whether the file was built from this same schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 together with INSERT OR REPLACE keeps exactly one row, so rerunning this
        // statement overwrites the stored hash instead of adding another row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '44a99196ecee630c1e8c6443264d1fc5')")
      }

      // Drops the eight entity tables but leaves room_master_table. When createAllTables runs
      // afterwards, its INSERT OR REPLACE refreshes the stored hash. No table has foreign keys, so
      // the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `session`")
        connection.execSQL("DROP TABLE IF EXISTS `session_id`")
        connection.execSQL("DROP TABLE IF EXISTS `album`")
        connection.execSQL("DROP TABLE IF EXISTS `queue`")
        connection.execSQL("DROP TABLE IF EXISTS `hidden_comments`")
        connection.execSQL("DROP TABLE IF EXISTS `hidden_content`")
        connection.execSQL("DROP TABLE IF EXISTS `hidden_guests`")
        connection.execSQL("DROP TABLE IF EXISTS `album_interaction`")
      }

      // No extra setup is needed after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Installs the invalidation tracker on this connection so changes to the tracked tables can
      // notify observing queries.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any FTS sync triggers before migrations alter tables; none of the tables created
      // here use FTS.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after a migration; validation is left to onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares the expected schema of every table with the one found in the database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each TableInfo.Column takes name, declared type, a not-null flag, the column's position
        // in the primary key (0 when it is not part of the key, 1 for the first key column) and a
        // default value, here always null.
        val _columnsSession: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // id is marked not null with key position 1, matching PRIMARY KEY(`id`) in the session
        // CREATE statement.
        _columnsSession.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("idPhone", TableInfo.Column("idPhone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("urlSmall", TableInfo.Column("urlSmall", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("ac", TableInfo.Column("ac", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("acExpireTime", TableInfo.Column("acExpireTime", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("acSavedDate", TableInfo.Column("acSavedDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("albumCode", TableInfo.Column("albumCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty foreign key and index sets mean the session table must have no foreign keys and no
        // indices; an added index would make validation fail.
        val _foreignKeysSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSession: TableInfo = TableInfo("session", _columnsSession, _foreignKeysSession,
            _indicesSession)
        // read() loads the columns, foreign keys and indices actually present in the database for
        // that table name, and the equality check compares all three parts with the expected
        // TableInfo.
        val _existingSession: TableInfo = read(connection, "session")
        // Tables are checked one at a time in a fixed order, and the first mismatch returns at
        // once. The message names the table and entity class and prints both the expected and the
        // found shapes, so later tables are not checked in that case.
        if (!_infoSession.equals(_existingSession)) {
          return RoomOpenDelegate.ValidationResult(false,
              "session(com.lorlera.android.lib_persistance.tables.auth.LocalSessionEntity).\n Expected:\n" +
              _infoSession + "\n Found:\n" + _existingSession)
        }
        // session_id has only two required text columns, keyed by phoneId.
        val _columnsSessionId: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSessionId.put("phoneId", TableInfo.Column("phoneId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionId.put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessionId: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionId: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessionId: TableInfo = TableInfo("session_id", _columnsSessionId,
            _foreignKeysSessionId, _indicesSessionId)
        val _existingSessionId: TableInfo = read(connection, "session_id")
        if (!_infoSessionId.equals(_existingSessionId)) {
          return RoomOpenDelegate.ValidationResult(false,
              "session_id(com.lorlera.android.lib_persistance.tables.auth.LocalSessionIdEntity).\n Expected:\n" +
              _infoSessionId + "\n Found:\n" + _existingSessionId)
        }
        // albumCode, not id, is the primary key (position 1). id is still required, while most
        // descriptive fields are nullable TEXT, including counts such as numPhotos and numGuests.
        val _columnsAlbum: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAlbum.put("albumCode", TableInfo.Column("albumCode", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("id", TableInfo.Column("id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("partnerName", TableInfo.Column("partnerName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("privacy", TableInfo.Column("privacy", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("webViewUrl", TableInfo.Column("webViewUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("downloadPhotos", TableInfo.Column("downloadPhotos", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("shareAlbum", TableInfo.Column("shareAlbum", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("sharePhotos", TableInfo.Column("sharePhotos", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("websiteVisible", TableInfo.Column("websiteVisible", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("valid", TableInfo.Column("valid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("date", TableInfo.Column("date", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("updateDate", TableInfo.Column("updateDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("numPhotos", TableInfo.Column("numPhotos", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("numGuests", TableInfo.Column("numGuests", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("process", TableInfo.Column("process", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("processDate", TableInfo.Column("processDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("premium", TableInfo.Column("premium", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("weddingDate", TableInfo.Column("weddingDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("isWebsiteEnabled", TableInfo.Column("isWebsiteEnabled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("ownerId", TableInfo.Column("ownerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("isOwner", TableInfo.Column("isOwner", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("fullUrl", TableInfo.Column("fullUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("urlPath", TableInfo.Column("urlPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("image", TableInfo.Column("image", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("websiteOwnerUrl", TableInfo.Column("websiteOwnerUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("websiteGuestsUrl", TableInfo.Column("websiteGuestsUrl", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbum.put("shareUrl", TableInfo.Column("shareUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlbum: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlbum: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlbum: TableInfo = TableInfo("album", _columnsAlbum, _foreignKeysAlbum,
            _indicesAlbum)
        val _existingAlbum: TableInfo = read(connection, "album")
        if (!_infoAlbum.equals(_existingAlbum)) {
          return RoomOpenDelegate.ValidationResult(false,
              "album(com.lorlera.android.lib_persistance.tables.albums.LocalAlbumEntity).\n Expected:\n" +
              _infoAlbum + "\n Found:\n" + _existingAlbum)
        }
        // The queue key is an INTEGER id. phoneId, albumCode and date are required, while the
        // local paths, upload paths and transcoding fields may be null until the matching step has
        // produced them.
        val _columnsQueue: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQueue.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("phoneId", TableInfo.Column("phoneId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("albumCode", TableInfo.Column("albumCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("countryDomain", TableInfo.Column("countryDomain", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("date", TableInfo.Column("date", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("localPhotoPath", TableInfo.Column("localPhotoPath", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The column name is long enough that the Column arguments wrap across lines; the entry is
        // built the same way as the others.
        _columnsQueue.put("localUnprocessedVideoUriPath", TableInfo.Column(
            "localUnprocessedVideoUriPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("videoTrimStartInMillis", TableInfo.Column("videoTrimStartInMillis",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("videoTrimEndInMillis", TableInfo.Column("videoTrimEndInMillis",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("localProcessedVideoPath", TableInfo.Column("localProcessedVideoPath",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("localThumbnailPath", TableInfo.Column("localThumbnailPath", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("amazonFileId", TableInfo.Column("amazonFileId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("amazonPathVideo", TableInfo.Column("amazonPathVideo", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("amazonPathThumbnail", TableInfo.Column("amazonPathThumbnail", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("transcodingId", TableInfo.Column("transcodingId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("transcodingJobId", TableInfo.Column("transcodingJobId", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("isVideoProcessed", TableInfo.Column("isVideoProcessed", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("isVideoUploaded", TableInfo.Column("isVideoUploaded", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("isThumbnailUploaded", TableInfo.Column("isThumbnailUploaded", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("isVideoNotified", TableInfo.Column("isVideoNotified", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueue.put("isLocked", TableInfo.Column("isLocked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Like session and album, queue must have no foreign keys and no indices.
        val _foreignKeysQueue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQueue: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQueue: TableInfo = TableInfo("queue", _columnsQueue, _foreignKeysQueue,
            _indicesQueue)
        val _existingQueue: TableInfo = read(connection, "queue")
        if (!_infoQueue.equals(_existingQueue)) {
          return RoomOpenDelegate.ValidationResult(false,
              "queue(com.lorlera.android.lib_persistance.tables.queue.LocalQueueItem).\n Expected:\n" +
              _infoQueue + "\n Found:\n" + _existingQueue)
        }
        // Expected columns for hidden_comments are listed in a different order from the CREATE
        // statement. The map is keyed by name, so the order in which entries are added does not
        // affect the comparison.
        val _columnsHiddenComments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHiddenComments.put("commentId", TableInfo.Column("commentId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenComments.put("albumCode", TableInfo.Column("albumCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Key position 1 on id matches PRIMARY KEY(`id`), even though commentId and albumCode come
        // first here.
        _columnsHiddenComments.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHiddenComments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHiddenComments: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected index is unique, covers albumCode then commentId, both ascending, and must
        // carry exactly the name used in createAllTables.
        _indicesHiddenComments.add(TableInfo.Index("index_hidden_comments_albumCode_commentId",
            true, listOf("albumCode","commentId"), listOf("ASC","ASC")))
        val _infoHiddenComments: TableInfo = TableInfo("hidden_comments", _columnsHiddenComments,
            _foreignKeysHiddenComments, _indicesHiddenComments)
        val _existingHiddenComments: TableInfo = read(connection, "hidden_comments")
        // A database whose hidden_comments table lacks the unique index, or has it over other
        // columns, fails here even when every column matches.
        if (!_infoHiddenComments.equals(_existingHiddenComments)) {
          return RoomOpenDelegate.ValidationResult(false,
              "hidden_comments(com.lorlera.android.lib_persistance.tables.ugc.LocalHiddenCommentEntity).\n Expected:\n" +
              _infoHiddenComments + "\n Found:\n" + _existingHiddenComments)
        }
        val _columnsHiddenContent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHiddenContent.put("mediaId", TableInfo.Column("mediaId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenContent.put("albumCode", TableInfo.Column("albumCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenContent.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHiddenContent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHiddenContent: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHiddenContent.add(TableInfo.Index("index_hidden_content_albumCode_mediaId", true,
            listOf("albumCode","mediaId"), listOf("ASC","ASC")))
        val _infoHiddenContent: TableInfo = TableInfo("hidden_content", _columnsHiddenContent,
            _foreignKeysHiddenContent, _indicesHiddenContent)
        val _existingHiddenContent: TableInfo = read(connection, "hidden_content")
        if (!_infoHiddenContent.equals(_existingHiddenContent)) {
          return RoomOpenDelegate.ValidationResult(false,
              "hidden_content(com.lorlera.android.lib_persistance.tables.ugc.LocalHiddenContentEntity).\n Expected:\n" +
              _infoHiddenContent + "\n Found:\n" + _existingHiddenContent)
        }
        val _columnsHiddenGuests: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHiddenGuests.put("guestId", TableInfo.Column("guestId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenGuests.put("albumCode", TableInfo.Column("albumCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenGuests.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHiddenGuests: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHiddenGuests: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesHiddenGuests.add(TableInfo.Index("index_hidden_guests_albumCode_guestId", true,
            listOf("albumCode","guestId"), listOf("ASC","ASC")))
        val _infoHiddenGuests: TableInfo = TableInfo("hidden_guests", _columnsHiddenGuests,
            _foreignKeysHiddenGuests, _indicesHiddenGuests)
        val _existingHiddenGuests: TableInfo = read(connection, "hidden_guests")
        if (!_infoHiddenGuests.equals(_existingHiddenGuests)) {
          return RoomOpenDelegate.ValidationResult(false,
              "hidden_guests(com.lorlera.android.lib_persistance.tables.ugc.LocalHiddenGuestEntity).\n Expected:\n" +
              _infoHiddenGuests + "\n Found:\n" + _existingHiddenGuests)
        }
        // album_interaction uses the snake_case column name album_code, unlike the albumCode used
        // by the other tables.
        val _columnsAlbumInteraction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAlbumInteraction.put("album_code", TableInfo.Column("album_code", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Key position 2 puts page second in the composite key, after album_code at position 1,
        // matching PRIMARY KEY(`album_code`, `page`).
        _columnsAlbumInteraction.put("page", TableInfo.Column("page", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAlbumInteraction.put("interactions", TableInfo.Column("interactions", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlbumInteraction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAlbumInteraction: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAlbumInteraction: TableInfo = TableInfo("album_interaction",
            _columnsAlbumInteraction, _foreignKeysAlbumInteraction, _indicesAlbumInteraction)
        val _existingAlbumInteraction: TableInfo = read(connection, "album_interaction")
        if (!_infoAlbumInteraction.equals(_existingAlbumInteraction)) {
          return RoomOpenDelegate.ValidationResult(false,
              "album_interaction(com.lorlera.android.lib_persistance.tables.interactions.LocalAlbumInteraction).\n Expected:\n" +
              _infoAlbumInteraction + "\n Found:\n" + _existingAlbumInteraction)
        }
        // This point is reached only when all eight tables matched; a null message signals
        // success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // The delegate is an anonymous object created on each call and holds no state of its own.
    return _openDelegate
  }

  /**
   * Empty shadow-table and view maps mean no FTS tables and no database views; only the eight
   * named tables are watched for changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Writes to any table not in this list would not notify observers, so a new table must be
    // added here as well.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "session", "session_id",
        "album", "queue", "hidden_comments", "hidden_content", "hidden_guests", "album_interaction")
  }

  public override fun clearAllTables() {
    // Deletes the rows of the listed tables and keeps their structure. The false argument means no
    // table has foreign keys, which matches the empty foreign key sets in validation.
    super.performClear(false, "session", "session_id", "album", "queue", "hidden_comments",
        "hidden_content", "hidden_guests", "album_interaction")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation needs, so Room can
   * check that the database supplies them before a DAO is used.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each entry asks the implementation class for its own converter list. The key is the
    // interface type that the matching accessor method returns.
    _typeConvertersMap.put(SessionDao::class, SessionDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AlbumLocalDataSource::class, AlbumDao.getRequiredConverters())
    _typeConvertersMap.put(QueueDao::class, QueueDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(HiddenItemDao::class, HiddenItemDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(LocalSessionDao::class, LocalSessionDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: the database declares no auto-migration specs.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class contributes no automatic migrations between schema
   * versions.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the AlbumDao held in the queueDao field, creating it on the first call.
   */
  public override fun albumLocalDataSource(): AlbumLocalDataSource = queueDao.value

  /**
   * Returns the shared LocalSessionDaoImpl from the sessionDao field.
   */
  public override fun sessionDao(): LocalSessionDao = sessionDao.value

  /**
   * Returns the SessionDaoImpl held in the albumDao field.
   */
  public override fun albumSessionDao(): SessionDao = albumDao.value

  /**
   * Returns the HiddenItemDaoImpl held in the albumInteractionDao field.
   */
  public override fun hiddenItemDao(): HiddenItemDao = albumInteractionDao.value

  /**
   * Returns the QueueDaoImpl held in the hiddenDao field, building it on the first call.
   */
  public override fun queueDao(): QueueDao = hiddenDao.value
}
