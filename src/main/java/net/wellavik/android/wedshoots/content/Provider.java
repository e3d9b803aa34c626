/*
 * Exposes one writable SQLite database through content URIs for five tables (album_photos,
 * personal_photos, album_activities, user_albums and uploads) plus two query-only merged views. A
 * static UriMatcher turns each URI into an int code, and every CRUD method switches on that code.
 * For a single-row "/#" URI, the method replaces the caller's selection with "_id=?" and then
 * falls through into the table's list case to share the same database call. All methods read the
 * database field that onCreate opens. Errors inside query, insert, update, delete and the bulk
 * helpers are caught and turned into null, 0 or a printed stack trace rather than thrown.
 * bulkInsert sends four of the tables to compiled-statement loops, each run as one all-or-nothing
 * transaction.
 */
package net.wellavik.android.wedshoots.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

public class Provider extends ContentProvider {

    /**
     * getType appends a table or view name to this prefix. For example, ALBUM_PHOTOS_ID gives this
     * prefix plus "album_photos". List codes and single-row codes both get this same "dir" prefix.
     */
    private static final String TYPE_ROOT = "vnd.android.cursor.dir/vnd.net.wellavik.android.wedshoots.content.";

    /**
     * Codes 0 to 9 come in pairs: each even code is a table's list URI and the next odd code is
     * its "/#" single-row form. Codes 10 and 11 are merged views that only query handles.
     */
    public static final int ALBUM_PHOTOS = 0;
    public static final int ALBUM_PHOTOS_ID = 1;
    public static final int PERSONAL_PHOTOS = 2;
    public static final int PERSONAL_PHOTOS_ID = 3;
    public static final int ALBUM_ACTIVITIES = 4;
    public static final int ALBUM_ACTIVITIES_ID = 5;
    public static final int USER_ALBUMS = 6;
    public static final int USER_ALBUMS_ID = 7;
    public static final int UPLOADS = 8;
    public static final int UPLOADS_ID = 9;
    public static final int ALBUM_PHOTOS_ADAPTER_DATA = 10;
    public static final int PERSONAL_PHOTOS_ADAPTER_DATA = 11;

    /**
     * The -1 passed here is what match() returns for any URI not registered below. No switch in
     * this class has a case for it, so insert and query return null, update and delete return 0,
     * getType returns null, and bulkInsert defers to the superclass.
     */
    private static UriMatcher uriMatcher = new UriMatcher(-1);

    static {
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "album_photos", ALBUM_PHOTOS);
        // "#" matches one numeric path segment, so "album_photos/12" gives ALBUM_PHOTOS_ID while
        // "album_photos/abc" matches nothing.
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "album_photos/#", ALBUM_PHOTOS_ID);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "personal_photos", PERSONAL_PHOTOS);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "personal_photos/#", PERSONAL_PHOTOS_ID);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "album_activities", ALBUM_ACTIVITIES);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "album_activities/#", ALBUM_ACTIVITIES_ID);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "user_albums", USER_ALBUMS);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "user_albums/#", USER_ALBUMS_ID);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "uploads", UPLOADS);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "uploads/#", UPLOADS_ID);
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "album_photos_adapter_data", ALBUM_PHOTOS_ADAPTER_DATA);
        // The path here is "personal_album_photos_adapter_data", which differs from the constant's
        // name. Callers must build their URI with this path.
        uriMatcher.addURI("net.wellavik.android.wedshoots.content", "personal_album_photos_adapter_data", PERSONAL_PHOTOS_ADAPTER_DATA);
    }

    /**
     * Opened once in onCreate and shared by every method. If opening failed, it stays null, and
     * later calls throw inside their try blocks, so they return null or 0.
     */
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // getWritableDatabase opens or creates the database file. Any failure makes onCreate
        // return false instead of propagating.
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        try {
            database = databaseHelper.getWritableDatabase();
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // -1 stands for "nothing inserted". SQLiteDatabase.insert also returns -1 on failure, so
        // an unmatched URI, a "/#" URI, a view URI and a failed insert all end in a null result.
        long id = -1;
        try {
            // Only the five list URIs are accepted here. Inserting through an "/#" URI or a view
            // URI matches no case and leaves id at -1.
            switch (uriMatcher.match(uri)) {
                case ALBUM_PHOTOS:
                    id = database.insert("album_photos", null, values);
                    break;
                case PERSONAL_PHOTOS:
                    id = database.insert("personal_photos", null, values);
                    break;
                case ALBUM_ACTIVITIES:
                    id = database.insert("album_activities", null, values);
                    break;
                case USER_ALBUMS:
                    id = database.insert("user_albums", null, values);
                    break;
                case UPLOADS:
                    id = database.insert("uploads", null, values);
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // The new row id is appended to the request URI. For example, inserting at ".../uploads"
        // with new row id 7 returns ".../uploads/7".
        return id != -1 ? ContentUris.withAppendedId(uri, id) : null;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case ALBUM_PHOTOS:
            case ALBUM_PHOTOS_ID:
                return TYPE_ROOT + "album_photos";
            case PERSONAL_PHOTOS:
            case PERSONAL_PHOTOS_ID:
                return TYPE_ROOT + "personal_photos";
            case ALBUM_ACTIVITIES:
            case ALBUM_ACTIVITIES_ID:
                return TYPE_ROOT + "album_activities";
            case USER_ALBUMS:
            case USER_ALBUMS_ID:
                return TYPE_ROOT + "user_albums";
            case UPLOADS:
            case UPLOADS_ID:
                return TYPE_ROOT + "uploads";
            case ALBUM_PHOTOS_ADAPTER_DATA:
                return TYPE_ROOT + "album_photos_adapter_data";
            case PERSONAL_PHOTOS_ADAPTER_DATA:
                return TYPE_ROOT + "personal_album_photos_adapter_data";
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor stays null for an unmatched URI or a thrown query, and null is then returned
        // to the caller.
        Cursor cursor = null;

        try {
            switch (uriMatcher.match(uri)) {
                case ALBUM_PHOTOS_ID:
                    // The id case overwrites the caller's selection and arguments, so any extra
                    // filter passed with an "/#" URI is discarded. With no break, control falls
                    // into the list case below, which runs the query with this "_id=?" filter.
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case ALBUM_PHOTOS:
                    // Rows come back in ascending _id order unless the caller supplies a sort.
                    sortOrder = sortOrder == null ? "_id ASC" : sortOrder;
                    // Only queried when a selection is given or its arguments are missing
                    if (selectionArgs == null || selection != null) {
                        // The first argument true makes the query DISTINCT, and the final null
                        // means no row limit.
                        cursor = database.query(true, "album_photos", projection, selection, selectionArgs, null, null, sortOrder, null);
                    }
                    break;
                case PERSONAL_PHOTOS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case PERSONAL_PHOTOS:
                    sortOrder = sortOrder == null ? "_id ASC" : sortOrder;
                    cursor = database.query(true, "personal_photos", projection, selection, selectionArgs, null, null, sortOrder, null);
                    break;
                case ALBUM_ACTIVITIES_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case ALBUM_ACTIVITIES:
                    sortOrder = sortOrder == null ? "_id ASC" : sortOrder;
                    cursor = database.query(true, "album_activities", projection, selection, selectionArgs, null, null, sortOrder, null);
                    break;
                case USER_ALBUMS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case USER_ALBUMS:
                    sortOrder = sortOrder == null ? "_id ASC" : sortOrder;
                    cursor = database.query(true, "user_albums", projection, selection, selectionArgs, null, null, sortOrder, null);
                    break;
                case UPLOADS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case UPLOADS:
                    sortOrder = sortOrder == null ? "_id ASC" : sortOrder;
                    cursor = database.query(true, "uploads", projection, selection, selectionArgs, null, null, sortOrder, null);
                    break;
                case ALBUM_PHOTOS_ADAPTER_DATA:
                    // UNION ALL stacks upload rows ahead of album_photos rows with no
                    // de-duplication. The caller's projection, selection, arguments and sort are
                    // all ignored. Both SELECT lists must keep the same count and order of
                    // columns, because UNION pairs columns by position.
                    cursor = database.rawQuery("SELECT _id,photo_id,photo_url_small,liked,photo_orientation,photo_url_big,photo_url_download,photo_url_video,upload_album_code,upload_file,upload_progress,user_id,user_name,type FROM uploads UNION ALL SELECT _id,photo_id,photo_url_small,liked,photo_orientation,photo_url_big,photo_url_download,photo_url_video,upload_album_code,upload_file,upload_progress,user_id,user_name,type FROM album_photos", null);
                    break;
                case PERSONAL_PHOTOS_ADAPTER_DATA:
                    // photo_id is selected twice, in the second and fourth positions, so the
                    // merged cursor has nine columns. The fourth column repeats the photo id.
                    cursor = database.rawQuery("SELECT _id,photo_id,photo_url_small,photo_id,photo_orientation,photo_url_big,upload_album_code,upload_file,upload_progress FROM uploads UNION ALL SELECT _id,photo_id,photo_url_small,photo_id,photo_orientation,photo_url_big,upload_album_code,upload_file,upload_progress FROM personal_photos", null);
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        if (cursor != null) {
            // Registers the URI so that content observers are told when anyone calls notifyChange
            // for it. None of the write methods in this class call notifyChange themselves.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stays 0 for an unmatched URI, an "/#" view URI or a thrown update.
        int updates = 0;

        try {
            switch (uriMatcher.match(uri)) {
                case ALBUM_PHOTOS_ID:
                    // The caller's selection is replaced with the row id from the last path
                    // segment, then control falls through to the shared update call.
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case ALBUM_PHOTOS:
                    // On a list URI, a null selection makes the update apply to every row of the
                    // table.
                    updates = database.update("album_photos", values, selection, selectionArgs);
                    break;
                case PERSONAL_PHOTOS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case PERSONAL_PHOTOS:
                    updates = database.update("personal_photos", values, selection, selectionArgs);
                    break;
                case ALBUM_ACTIVITIES_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case ALBUM_ACTIVITIES:
                    updates = database.update("album_activities", values, selection, selectionArgs);
                    break;
                case USER_ALBUMS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case USER_ALBUMS:
                    updates = database.update("user_albums", values, selection, selectionArgs);
                    break;
                case UPLOADS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case UPLOADS:
                    updates = database.update("uploads", values, selection, selectionArgs);
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return updates;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 for an unmatched URI or a thrown delete. A list URI with a null selection
        // removes every row of the table.
        int deletes = 0;

        try {
            switch (uriMatcher.match(uri)) {
                case ALBUM_PHOTOS_ID:
                    // As in update, the path id replaces any caller filter before falling through.
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case ALBUM_PHOTOS:
                    deletes = database.delete("album_photos", selection, selectionArgs);
                    break;
                case PERSONAL_PHOTOS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case PERSONAL_PHOTOS:
                    deletes = database.delete("personal_photos", selection, selectionArgs);
                    break;
                case ALBUM_ACTIVITIES_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case ALBUM_ACTIVITIES:
                    deletes = database.delete("album_activities", selection, selectionArgs);
                    break;
                case USER_ALBUMS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case USER_ALBUMS:
                    deletes = database.delete("user_albums", selection, selectionArgs);
                    break;
                case UPLOADS_ID:
                    selectionArgs = new String[]{uri.getLastPathSegment()};
                    selection = "_id=?";
                case UPLOADS:
                    deletes = database.delete("uploads", selection, selectionArgs);
                    break;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return deletes;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // A null array returns 0 before any URI matching or database work.
        if (values == null)
            return 0;

        switch (uriMatcher.match(uri)) {
            case ALBUM_PHOTOS:
                return bulkInsertOnAlbumPhotos(values);
            case PERSONAL_PHOTOS:
                return bulkInsertOnPersonalPhotos(values);
            case ALBUM_ACTIVITIES:
                return bulkInsertOnAlbumActivities(values);
            case USER_ALBUMS:
                return bulkInsertOnAlbums(values);
            default:
                // The superclass default calls insert once per element and returns the array
                // length. This covers uploads, "/#" URIs and views, so the count can exceed the
                // rows actually written when insert returns null.
                return super.bulkInsert(uri, values);
        }
    }

    /**
     * Inserts every element through one reused compiled statement inside a single transaction. It
     * returns the number of rows inserted, or 0 with everything rolled back if any element throws.
     */
    private int bulkInsertOnAlbumPhotos(ContentValues[] values) {
        int rows = 0;

        SQLiteStatement sqLiteStatement = null;
        try {
            // 17 placeholders; bind index n fills the nth listed column, so the bind calls below
            // must keep this order.
            sqLiteStatement = database.compileStatement("INSERT INTO album_photos(photo_id, user_id, user_name, user_lock_status, user_avatar, photo_orientation, photo_url_small, photo_url_big, photo_url_share, photo_url_download, photo_url_video, liked, likes_count, comments_count, page, date, type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            // Everything up to endTransaction commits or rolls back as one unit.
            database.beginTransaction();

            for (int index = 0; index < values.length; index++) {
                // getAsString returns null for a missing key, and bindString rejects null. So one
                // element lacking any string key aborts the whole batch.
                sqLiteStatement.bindString(1, values[index].getAsString("photo_id"));
                sqLiteStatement.bindString(2, values[index].getAsString("user_id"));
                sqLiteStatement.bindString(3, values[index].getAsString("user_name"));
                // getAsLong and getAsInteger return null for a missing or unconvertible value.
                // Unboxing that null into bindLong throws NullPointerException, which also aborts
                // the batch.
                sqLiteStatement.bindLong(4, values[index].getAsLong("user_lock_status"));
                sqLiteStatement.bindString(5, values[index].getAsString("user_avatar"));
                sqLiteStatement.bindLong(6, values[index].getAsInteger("photo_orientation"));
                sqLiteStatement.bindString(7, values[index].getAsString("photo_url_small"));
                sqLiteStatement.bindString(8, values[index].getAsString("photo_url_big"));
                sqLiteStatement.bindString(9, values[index].getAsString("photo_url_share"));
                sqLiteStatement.bindString(10, values[index].getAsString("photo_url_download"));
                sqLiteStatement.bindString(11, values[index].getAsString("photo_url_video"));
                sqLiteStatement.bindLong(12, values[index].getAsInteger("liked"));
                sqLiteStatement.bindLong(13, values[index].getAsInteger("likes_count"));
                sqLiteStatement.bindLong(14, values[index].getAsInteger("comments_count"));
                sqLiteStatement.bindLong(15, values[index].getAsInteger("page"));
                sqLiteStatement.bindString(16, values[index].getAsString("date"));
                sqLiteStatement.bindString(17, values[index].getAsString("type"));

                // executeInsert returns the new row id, or -1 if no row was written. For example,
                // three elements that all insert give rows = 3.
                if (sqLiteStatement.executeInsert() > -1)
                    rows++;
            }

            // Only marks the transaction for commit; the commit itself happens at the
            // endTransaction after the try block.
            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            // Ending without setTransactionSuccessful rolls back the rows this batch already
            // inserted, so a failed batch leaves no partial rows and reports 0.
            if (database != null)
                database.endTransaction();
            return 0;
        } finally {
            // Runs before either return, so the compiled statement is released on both the success
            // path and the failure path.
            if (sqLiteStatement != null)
                sqLiteStatement.close();
        }

        // Commits, because setTransactionSuccessful was reached.
        if (database != null)
            database.endTransaction();

        return rows;
    }

    /**
     * Same flow and same 17-column layout as bulkInsertOnAlbumPhotos, but it writes to
     * personal_photos.
     */
    private int bulkInsertOnPersonalPhotos(ContentValues[] values) {
        int rows = 0;

        SQLiteStatement sqLiteStatement = null;
        try {
            // Column order matches the bind indices 1 to 17 below.
            sqLiteStatement = database.compileStatement("INSERT INTO personal_photos(photo_id, user_id, user_name, user_lock_status, user_avatar, photo_orientation, photo_url_small, photo_url_big, photo_url_share, photo_url_download, photo_url_video, liked, likes_count, comments_count, page, date, type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            database.beginTransaction();

            for (int index = 0; index < values.length; index++) {
                sqLiteStatement.bindString(1, values[index].getAsString("photo_id"));
                sqLiteStatement.bindString(2, values[index].getAsString("user_id"));
                sqLiteStatement.bindString(3, values[index].getAsString("user_name"));
                sqLiteStatement.bindLong(4, values[index].getAsLong("user_lock_status"));
                sqLiteStatement.bindString(5, values[index].getAsString("user_avatar"));
                sqLiteStatement.bindLong(6, values[index].getAsInteger("photo_orientation"));
                sqLiteStatement.bindString(7, values[index].getAsString("photo_url_small"));
                sqLiteStatement.bindString(8, values[index].getAsString("photo_url_big"));
                sqLiteStatement.bindString(9, values[index].getAsString("photo_url_share"));
                sqLiteStatement.bindString(10, values[index].getAsString("photo_url_download"));
                sqLiteStatement.bindString(11, values[index].getAsString("photo_url_video"));
                sqLiteStatement.bindLong(12, values[index].getAsInteger("liked"));
                sqLiteStatement.bindLong(13, values[index].getAsInteger("likes_count"));
                sqLiteStatement.bindLong(14, values[index].getAsInteger("comments_count"));
                sqLiteStatement.bindLong(15, values[index].getAsInteger("page"));
                sqLiteStatement.bindString(16, values[index].getAsString("date"));
                sqLiteStatement.bindString(17, values[index].getAsString("type"));

                if (sqLiteStatement.executeInsert() > -1)
                    rows++;
            }

            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            if (database != null)
                database.endTransaction();
            return 0;
        } finally {
            if (sqLiteStatement != null)
                sqLiteStatement.close();
        }

        if (database != null)
            database.endTransaction();

        return rows;
    }

    /**
     * Same all-or-nothing flow, with the 15 activity columns. type, page and user_lock_status are
     * bound as integers.
     */
    private int bulkInsertOnAlbumActivities(ContentValues[] values) {
        int rows = 0;

        SQLiteStatement sqLiteStatement = null;
        try {
            // The column order here differs from the photo tables, and the bind indices below
            // follow this list.
            sqLiteStatement = database.compileStatement("INSERT INTO album_activities(type, date, page, user_id, user_name, user_lock_status, user_avatar, photo_id, photo_user_id, photo_user_name, photo_orientation, photo_url_small, photo_url_big, item_comment, tipo) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            database.beginTransaction();

            for (int index = 0; index < values.length; index++) {
                sqLiteStatement.bindLong(1, values[index].getAsInteger("type"));
                sqLiteStatement.bindString(2, values[index].getAsString("date"));
                sqLiteStatement.bindLong(3, values[index].getAsInteger("page"));
                sqLiteStatement.bindString(4, values[index].getAsString("user_id"));
                sqLiteStatement.bindString(5, values[index].getAsString("user_name"));
                sqLiteStatement.bindLong(6, values[index].getAsInteger("user_lock_status"));
                sqLiteStatement.bindString(7, values[index].getAsString("user_avatar"));
                sqLiteStatement.bindString(8, values[index].getAsString("photo_id"));
                sqLiteStatement.bindString(9, values[index].getAsString("photo_user_id"));
                sqLiteStatement.bindString(10, values[index].getAsString("photo_user_name"));
                // photo_orientation is read with getAsString and bound as text here, unlike in the
                // photo tables.
                sqLiteStatement.bindString(11, values[index].getAsString("photo_orientation"));
                sqLiteStatement.bindString(12, values[index].getAsString("photo_url_small"));
                sqLiteStatement.bindString(13, values[index].getAsString("photo_url_big"));
                sqLiteStatement.bindString(14, values[index].getAsString("item_comment"));
                sqLiteStatement.bindString(15, values[index].getAsString("tipo"));

                if (sqLiteStatement.executeInsert() > -1)
                    rows++;
            }

            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            if (database != null)
                database.endTransaction();
            return 0;
        } finally {
            if (sqLiteStatement != null)
                sqLiteStatement.close();
        }

        if (database != null)
            database.endTransaction();

        return rows;
    }

    /**
     * Same all-or-nothing flow for user_albums, binding six text columns. Any other keys in an
     * element are not written.
     */
    private int bulkInsertOnAlbums(ContentValues[] values) {
        int rows = 0;

        SQLiteStatement sqLiteStatement = null;
        try {
            // Only these six columns are filled. Other user_albums columns get whatever the
            // table's definition gives them.
            sqLiteStatement = database.compileStatement("INSERT INTO user_albums(title, owner, owner_id, fiance, album_code, is_owner) VALUES (?, ?, ?, ?, ?, ?)");

            database.beginTransaction();

            for (int index = 0; index < values.length; index++) {
                sqLiteStatement.bindString(1, values[index].getAsString("title"));
                sqLiteStatement.bindString(2, values[index].getAsString("owner"));
                sqLiteStatement.bindString(3, values[index].getAsString("owner_id"));
                sqLiteStatement.bindString(4, values[index].getAsString("fiance"));
                sqLiteStatement.bindString(5, values[index].getAsString("album_code"));
                // is_owner is bound as text, so it expects a string value.
                sqLiteStatement.bindString(6, values[index].getAsString("is_owner"));

                if (sqLiteStatement.executeInsert() > -1)
                    rows++;
            }

            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            if (database != null)
                database.endTransaction();
            return 0;
        } finally {
            if (sqLiteStatement != null)
                sqLiteStatement.close();
        }

        if (database != null)
            database.endTransaction();

        return rows;
    }

}
