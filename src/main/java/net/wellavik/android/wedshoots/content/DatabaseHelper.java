/*
 * Creates and versions the SQLite file behind Contract's content URIs, building each table's
 * CREATE and DROP statement from Contract's names. SQLiteOpenHelper calls onCreate when the file
 * is new and onUpgrade when the stored version is lower than DATABASE_VERSION. Both paths run the
 * same create statements, so they end with the same schema. The upgrade path keeps no rows, so any
 * schema change empties the photos, activities, albums and uploads tables.
 */
package net.wellavik.android.wedshoots.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.wellavik.guests.cpp.KaluesProvider;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number is how an existing install gets a new schema, and doing so empties all
	 * five tables through onUpgrade.
	 */
	public static final int DATABASE_VERSION = 31;
	/**
	 * Evaluated once when the class is initialized; if the name differs on a later run, a separate
	 * database file is created fresh.
	 */
	public static final String DATABASE_NAME = KaluesProvider.INSTANCE.sqlDataBaseName();
	
	public DatabaseHelper(Context context){
		// The null cursor factory selects the default cursor; the database is not opened here but
		// on the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * IF EXISTS lets onUpgrade drop this table without failing when the old file never had it.
	 */
	private static final String SQL_DROP_ALBUM_PHOTOS = "DROP TABLE IF EXISTS " + Contract.AlbumPhotos.TABLE_NAME;
	
	/**
	 * Defaults: PAGE is 1, UPLOAD_PROGRESS is 0 and cannot be null, and CREATED_AT is
	 * datetime('now','localtime'), stored as text such as 2020-01-31 18:05:00. personal_photos
	 * repeats this exact column list, so the shared AlbumPhotos constants stay valid only while
	 * both lists match.
	 */
	private static final String SQL_CREATE_ALBUM_PHOTOS = "CREATE TABLE IF NOT EXISTS " + Contract.AlbumPhotos.TABLE_NAME + " (" +
															Contract.AlbumPhotos._ID + " INTEGER PRIMARY KEY," +
															Contract.AlbumPhotos.USER_ID + " TEXT," +
															Contract.AlbumPhotos.USER_NAME + " TEXT," +
															Contract.AlbumPhotos.USER_LOCK_STATUS + " INTEGER," +
															Contract.AlbumPhotos.USER_AVATAR + " TEXT," +
															Contract.AlbumPhotos.PHOTO_ID + " TEXT," +
															Contract.AlbumPhotos.PHOTO_ORIENTATION + " INTEGER," +
															Contract.AlbumPhotos.PHOTO_URL_SMALL + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_BIG + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_SHARE + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_DOWNLOAD + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_VIDEO + " TEXT," +
															Contract.AlbumPhotos.LIKED + " INTEGER," +
															Contract.AlbumPhotos.LIKES_COUNT + " INTEGER," +
															Contract.AlbumPhotos.COMMENTS_COUNT + " INTEGER," +
															Contract.AlbumPhotos.PAGE + " INTEGER DEFAULT 1," +
															Contract.AlbumPhotos.DATE + " DATE," +
															Contract.AlbumPhotos.TYPE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_ALBUM_CODE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_FILE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_PROGRESS + " INTEGER NOT NULL DEFAULT 0," +
															Contract.AlbumPhotos.CREATED_AT + " DATE DEFAULT (datetime('now','localtime'))" + ")";

	private static final String SQL_DROP_PERSONAL_PHOTOS = "DROP TABLE IF EXISTS " + Contract.PersonalPhotos.TABLE_NAME;
	
	/**
	 * Same columns and defaults as album_photos, under the PersonalPhotos table name and _ID.
	 */
	private static final String SQL_CREATE_PERSONAL_PHOTOS = "CREATE TABLE IF NOT EXISTS " + Contract.PersonalPhotos.TABLE_NAME + " (" +
															Contract.PersonalPhotos._ID + " INTEGER PRIMARY KEY," +
															Contract.AlbumPhotos.USER_ID + " TEXT," +
															Contract.AlbumPhotos.USER_NAME + " TEXT," +
															Contract.AlbumPhotos.USER_LOCK_STATUS + " INTEGER," +
															Contract.AlbumPhotos.USER_AVATAR + " TEXT," +
															Contract.AlbumPhotos.PHOTO_ID + " TEXT," +
															Contract.AlbumPhotos.PHOTO_ORIENTATION + " INTEGER," +
															Contract.AlbumPhotos.PHOTO_URL_SMALL + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_BIG + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_SHARE + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_DOWNLOAD + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_VIDEO + " TEXT," +
															Contract.AlbumPhotos.LIKED + " INTEGER," +
															Contract.AlbumPhotos.LIKES_COUNT + " INTEGER," +
															Contract.AlbumPhotos.COMMENTS_COUNT + " INTEGER," +
															Contract.AlbumPhotos.PAGE + " INTEGER DEFAULT 1," +
															Contract.AlbumPhotos.DATE + " DATE," +
															Contract.AlbumPhotos.TYPE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_ALBUM_CODE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_FILE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_PROGRESS + " INTEGER NOT NULL DEFAULT 0," +
															Contract.AlbumPhotos.CREATED_AT + " DATE DEFAULT (datetime('now','localtime'))" + ")";
	
	private static final String SQL_DROP_ALBUM_ACTIVITIES = "DROP TABLE IF EXISTS " + Contract.AlbumActivities.TABLE_NAME;
	
	/**
	 * TYPE is INTEGER here but TEXT in the photo tables, so the same constant name does not mean
	 * the same kind of stored value.
	 */
	private static final String SQL_CREATE_ALBUM_ACTIVITIES = "CREATE TABLE IF NOT EXISTS " + Contract.AlbumActivities.TABLE_NAME + " (" +
							Contract.AlbumActivities._ID + " INTEGER PRIMARY KEY," +
							Contract.AlbumActivities.TYPE + " INTEGER," +
							Contract.AlbumActivities.USER_ID + " TEXT," +
							Contract.AlbumActivities.USER_NAME + " TEXT," +
							Contract.AlbumActivities.USER_LOCK_STATUS + " INTEGER," +
							Contract.AlbumActivities.USER_AVATAR + " TEXT," +
							Contract.AlbumActivities.PHOTO_ID + " TEXT," +
							Contract.AlbumActivities.PHOTO_USER_ID + " TEXT," +
							Contract.AlbumActivities.PHOTO_USER_NAME + " TEXT," +
							Contract.AlbumActivities.PHOTO_ORIENTATION + " INTEGER," +
							Contract.AlbumActivities.PHOTO_URL_SMALL + " TEXT," +
							Contract.AlbumActivities.PHOTO_URL_BIG + " TEXT," +
							Contract.AlbumActivities.TIPO + " INTEGER," +
							Contract.AlbumActivities.ITEM_COMMENT + " TEXT," +
							Contract.AlbumActivities.PAGE + " INTEGER DEFAULT 1," +
							Contract.AlbumActivities.DATE + " DATE," +
							Contract.AlbumActivities.CREATED_AT + " DATE DEFAULT (datetime('now','localtime'))" + ")";
	
	private static final String SQL_DROP_USER_ALBUMS = "DROP TABLE IF EXISTS " + Contract.UserAlbums.TABLE_NAME;
	
	/**
	 * This table has no PAGE column, and IS_OWNER has TEXT affinity, so a number written there is
	 * stored as text.
	 */
	private static final String SQL_CREATE_USER_ALBUMS = "CREATE TABLE IF NOT EXISTS " + Contract.UserAlbums.TABLE_NAME + " (" +
															Contract.UserAlbums._ID + " INTEGER PRIMARY KEY," +
															Contract.UserAlbums.TITLE + " TEXT," +
															Contract.UserAlbums.OWNER + " TEXT," +
															Contract.UserAlbums.OWNER_ID + " TEXT," +
															Contract.UserAlbums.FIANCE + " TEXT," +
															Contract.UserAlbums.ALBUM_CODE + " TEXT," +
															Contract.UserAlbums.LOCK_STATUS + " INTEGER," +
															Contract.UserAlbums.DOWNLOAD_IMAGES + " INTEGER," +
															Contract.UserAlbums.SHARE_IMAGES + " INTEGER," +
															Contract.UserAlbums.CREATED_AT + " DATE DEFAULT (datetime('now','localtime'))," +
															Contract.UserAlbums.IS_OWNER + " TEXT" + ")";

	private static final String SQL_DROP_UPLOADS = "DROP TABLE IF EXISTS " + Contract.Uploads.TABLE_NAME;
	
	/**
	 * Holds every column that the two adapter queries read from uploads. It lacks USER_LOCK_STATUS
	 * and PHOTO_URL_SHARE, and PAGE has no default here, so an insert that omits PAGE leaves it
	 * null.
	 */
	private static final String SQL_CREATE_UPLOADS = "CREATE TABLE IF NOT EXISTS " + Contract.Uploads.TABLE_NAME + " (" +
															Contract.Uploads._ID + " INTEGER PRIMARY KEY," +
															Contract.AlbumPhotos.USER_ID + " TEXT," +
															Contract.AlbumPhotos.USER_NAME + " TEXT," +
															Contract.AlbumPhotos.USER_AVATAR + " TEXT," +
															Contract.AlbumPhotos.PHOTO_ID + " TEXT," +
															Contract.AlbumPhotos.PHOTO_ORIENTATION + " INTEGER," +
															Contract.AlbumPhotos.PHOTO_URL_SMALL + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_BIG + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_DOWNLOAD + " TEXT," +
															Contract.AlbumPhotos.PHOTO_URL_VIDEO + " TEXT," +
															Contract.AlbumPhotos.LIKED + " INTEGER," +
															Contract.AlbumPhotos.LIKES_COUNT + " INTEGER," +
															Contract.AlbumPhotos.COMMENTS_COUNT + " INTEGER," +
															Contract.AlbumPhotos.PAGE + " INTEGER," +
															Contract.AlbumPhotos.DATE + " DATE," +
															Contract.AlbumPhotos.TYPE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_ALBUM_CODE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_FILE + " TEXT," +
															Contract.AlbumPhotos.UPLOAD_PROGRESS + " INTEGER NOT NULL DEFAULT 0," +
															Contract.AlbumPhotos.CREATED_AT + " DATE DEFAULT (datetime('now','localtime'))" + ")";

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist. The five statements do not depend
		// on each other, since there are no foreign keys, so their order does not matter.
		db.execSQL(SQL_CREATE_ALBUM_PHOTOS);
		db.execSQL(SQL_CREATE_PERSONAL_PHOTOS);
		db.execSQL(SQL_CREATE_ALBUM_ACTIVITIES);
		db.execSQL(SQL_CREATE_USER_ALBUMS);
		db.execSQL(SQL_CREATE_UPLOADS);
	}

	/**
	 * Ignores oldVersion and newVersion: an upgrade from any older version drops all five tables
	 * and recreates them empty. A new table needs its drop and its create added here as well as in
	 * onCreate. onDowngrade is not overridden, so opening with a lower version gets
	 * SQLiteOpenHelper's default, which throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each drop runs right before its create, because CREATE ... IF NOT EXISTS on its own
		// would leave an existing table with its old columns.
		db.execSQL(SQL_DROP_ALBUM_PHOTOS);
		db.execSQL(SQL_CREATE_ALBUM_PHOTOS);
		
		db.execSQL(SQL_DROP_PERSONAL_PHOTOS);
		db.execSQL(SQL_CREATE_PERSONAL_PHOTOS);
		
		db.execSQL(SQL_DROP_ALBUM_ACTIVITIES);
		db.execSQL(SQL_CREATE_ALBUM_ACTIVITIES);

		db.execSQL(SQL_DROP_USER_ALBUMS);
		db.execSQL(SQL_CREATE_USER_ALBUMS);
		
		db.execSQL(SQL_DROP_UPLOADS);
		db.execSQL(SQL_CREATE_UPLOADS);
	}

}
