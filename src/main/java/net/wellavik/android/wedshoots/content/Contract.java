package net.wellavik.android.wedshoots.content;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Contract {
	
    /**
     * Authority part of every URI below; Android resolves a content URI only when this string
     * matches the authority the provider is registered under.
     */
    public static final String AUTHORITY = "net.wellavik.android.wedshoots.content";
    
    /**
     * TYPE and TIPO are two separate columns, and both are stored as INTEGER in album_activities.
     */
    public static final class AlbumActivities implements BaseColumns{
        
        public static final String TABLE_NAME = "album_activities";

        /**
         * The content URI for this table.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        
        public static final String TYPE = "type";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_LOCK_STATUS = "user_lock_status";
        public static final String USER_AVATAR = "user_avatar";
        public static final String PHOTO_ID = "photo_id";
        /**
         * PHOTO_USER_ID and PHOTO_USER_NAME are kept apart from USER_ID and USER_NAME, so one
         * activity row can carry two user id and name pairs.
         */
        public static final String PHOTO_USER_ID = "photo_user_id";
        public static final String PHOTO_USER_NAME = "photo_user_name";
        public static final String PHOTO_ORIENTATION = "photo_orientation";
        public static final String PHOTO_URL_SMALL = "photo_url_small";
        public static final String PHOTO_URL_BIG = "photo_url_big";
        public static final String TIPO = "tipo";
        public static final String ITEM_COMMENT = "item_comment";
        /**
         * The table definition sets this to 1 when an insert leaves it out.
         */
        public static final String PAGE = "page";
        public static final String DATE = "date";
        /**
         * SQLite fills this with the local date and time when an insert leaves it out.
         */
        public static final String CREATED_AT = "created_at";
    }
    
    public static final class UserAlbums implements BaseColumns{
        
        public static final String TABLE_NAME = "user_albums";

        /**
         * The content URI for this table.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        
        public static final String TITLE = "title";
        public static final String OWNER = "owner";
        public static final String OWNER_ID = "owner_id";
        public static final String FIANCE = "fiance";
        public static final String ALBUM_CODE = "album_code";
        public static final String LOCK_STATUS = "lock_status";
        public static final String SHARE_IMAGES = "share_images";
        public static final String DOWNLOAD_IMAGES = "download_images";
        public static final String CREATED_AT = "created_at";
        /**
         * IS_OWNER is a TEXT column, while LOCK_STATUS, SHARE_IMAGES and DOWNLOAD_IMAGES are
         * INTEGER columns.
         */
        public static final String IS_OWNER = "is_owner";
        
    }
    
    /**
     * These column names are also used for personal_photos, for uploads and in both adapter
     * queries, so renaming one affects all of them.
     */
    public static final class AlbumPhotos implements BaseColumns{
        
        public static final String TABLE_NAME = "album_photos";

        /**
         * The content URI for this table.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Values for the INTEGER PHOTO_ORIENTATION column, which has no default, so a row inserted
         * without an orientation holds null and matches neither value.
         */
        public static final int PHOTO_ORIENTATION_LANDSCAPE = 1;
        public static final int PHOTO_ORIENTATION_PORTRAIT = 2;
        
        public static final String TYPE = "type";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_LOCK_STATUS = "user_lock_status";
        public static final String USER_AVATAR = "user_avatar";
        public static final String PHOTO_ID = "photo_id";
        public static final String PHOTO_ORIENTATION = "photo_orientation";
        public static final String PHOTO_URL_SMALL = "photo_url_small";
        public static final String PHOTO_URL_BIG = "photo_url_big";
        public static final String PHOTO_URL_SHARE = "photo_url_share";
        public static final String PHOTO_URL_DOWNLOAD = "photo_url_download";
        public static final String PHOTO_URL_VIDEO = "photo_url_video";
        public static final String LIKED = "liked";
        public static final String LIKES_COUNT = "likes_count";
        public static final String COMMENTS_COUNT = "comments_count";
        public static final String PAGE = "page";
        public static final String DATE = "date";
        public static final String CREATED_AT = "created_at";

        /**
         * The upload fields share the photo row layout, which lets the adapter queries stack
         * uploads rows and photo rows in one result; UPLOAD_PROGRESS is NOT NULL DEFAULT 0 in
         * every table that has it.
         */
        public static final String UPLOAD_ALBUM_CODE = "upload_album_code";
        public static final String UPLOAD_FILE = "upload_file";
        public static final String UPLOAD_PROGRESS = "upload_progress";

    }
    
    /**
     * Declares no columns of its own, because its table is created with the AlbumPhotos column
     * names, so reads and writes use those constants.
     */
    public static final class PersonalPhotos implements BaseColumns{
        
        public static final String TABLE_NAME = "personal_photos";

        /**
         * The content URI for this table.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    }
    
    /**
     * Declares no columns either; code that writes to this table uses AlbumPhotos names, and only
     * those that DatabaseHelper puts in the uploads table.
     */
    public static final class Uploads implements BaseColumns{
    	public static final String TABLE_NAME = "uploads";
    	public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
    
    /**
     * UNION ALL keeps every row without removing duplicates, and each source table numbers its own
     * INTEGER PRIMARY KEY, so the same _ID value can appear once from uploads and once from
     * album_photos.
     */
    public static final class AlbumPhotosAdapterData implements BaseColumns{
        
        public static final String VIEW_NAME = "album_photos_adapter_data";

        /**
         * The content URI for this view.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + VIEW_NAME);
        
        /**
         * Both SELECTs list the same 14 columns in the same order, because UNION ALL pairs columns
         * by position. Result column names come from the first SELECT. Neither branch has a WHERE
         * clause, so every uploads row appears, and without ORDER BY the query promises no row
         * order.
         */
        public static final String QUERY = "SELECT " +
                                _ID + "," +
                                AlbumPhotos.PHOTO_ID + "," +
                                AlbumPhotos.PHOTO_URL_SMALL + "," +
                                AlbumPhotos.LIKED + "," +
                                AlbumPhotos.PHOTO_ORIENTATION + "," +
                                AlbumPhotos.PHOTO_URL_BIG + "," +
                                AlbumPhotos.PHOTO_URL_DOWNLOAD + "," +
                                AlbumPhotos.PHOTO_URL_VIDEO  + "," +
                                AlbumPhotos.UPLOAD_ALBUM_CODE  + "," +
                                AlbumPhotos.UPLOAD_FILE  + "," +
                                AlbumPhotos.UPLOAD_PROGRESS  + "," +
                                AlbumPhotos.USER_ID  + "," +
                                AlbumPhotos.USER_NAME  + "," +
                                AlbumPhotos.TYPE  +
                        " FROM " + Uploads.TABLE_NAME +
                        " UNION ALL SELECT " +
                        _ID + "," +
                        AlbumPhotos.PHOTO_ID + "," +
                        AlbumPhotos.PHOTO_URL_SMALL + "," +
                        AlbumPhotos.LIKED + "," +
                        AlbumPhotos.PHOTO_ORIENTATION + "," +
                        AlbumPhotos.PHOTO_URL_BIG + "," +
                        AlbumPhotos.PHOTO_URL_DOWNLOAD + "," +
                        AlbumPhotos.PHOTO_URL_VIDEO  + "," +
                        AlbumPhotos.UPLOAD_ALBUM_CODE  + "," +
                        AlbumPhotos.UPLOAD_FILE  + "," +
                        AlbumPhotos.UPLOAD_PROGRESS  + "," +
                        AlbumPhotos.USER_ID  + "," +
                        AlbumPhotos.USER_NAME  + "," +
                        AlbumPhotos.TYPE  +
                    " FROM " + AlbumPhotos.TABLE_NAME;

    }
    
    /**
     * Same shape as the album query, but it reads uploads and personal_photos, with nine columns
     * per branch and no LIKED, download, video, user or type columns.
     */
    public static final class PersonalPhotosAdapterData implements BaseColumns{
        
        public static final String VIEW_NAME = "personal_album_photos_adapter_data";

        /**
         * The content URI for this view.
         */
        public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + VIEW_NAME);
        
        /**
         * When you edit one SELECT list, edit the other the same way, or the two branches stop
         * lining up column for column.
         */
        public static final String QUERY = "SELECT " +
                                _ID + "," +
                                AlbumPhotos.PHOTO_ID + "," +
                                AlbumPhotos.PHOTO_URL_SMALL + "," +
                                AlbumPhotos.PHOTO_ID + "," +
                                AlbumPhotos.PHOTO_ORIENTATION + "," +
                                AlbumPhotos.PHOTO_URL_BIG + "," +
                                AlbumPhotos.UPLOAD_ALBUM_CODE  + "," +
                                AlbumPhotos.UPLOAD_FILE  + "," +
                                AlbumPhotos.UPLOAD_PROGRESS  +
                        " FROM " + Uploads.TABLE_NAME +
                        " UNION ALL SELECT " +
                        _ID + "," +
                        AlbumPhotos.PHOTO_ID + "," +
                        AlbumPhotos.PHOTO_URL_SMALL + "," +
                        AlbumPhotos.PHOTO_ID + "," +
                        AlbumPhotos.PHOTO_ORIENTATION + "," +
                        AlbumPhotos.PHOTO_URL_BIG + "," +
                        AlbumPhotos.UPLOAD_ALBUM_CODE  + "," +
                        AlbumPhotos.UPLOAD_FILE  + "," +
                        AlbumPhotos.UPLOAD_PROGRESS  +
                    " FROM " + PersonalPhotos.TABLE_NAME;

    }
    
}
