/*
 * Maps a JSON array of album objects onto ContentValues rows aimed at Contract.UserAlbums.URI, one
 * row per array index. The overrides supply the three things the ContentProviderBulkInserter base
 * asks for: the target URI, the number of rows and each position's values. JSON keys are renamed
 * to the user_albums column names, and missing fields get defaults.
 */
package net.wellavik.android.wedshoots.content;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import egle.android.content.ContentProviderBulkInserter;
import egle.android.util.ResultAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAlbumsContentProviderBulkInserter extends ContentProviderBulkInserter {

    /**
     * May be null, in which case the count is 0.
     */
    private JSONArray data;

    public UserAlbumsContentProviderBulkInserter(JSONArray data, Context context, ResultAsyncTask.OnResultListener<Integer> onResultListener) {
        super(context, true, onResultListener);
        this.data = data;
    }

    @Override
    protected Uri getContentUri() {
        return Contract.UserAlbums.URI;
    }

    @Override
    protected int getContentValuesCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    protected ContentValues getContentValues(int position) {
        // optJSONObject returns null for an entry that is not an object, and null is then returned
        // for that position.
        JSONObject album = data.optJSONObject(position);
        if (album == null)
            return null;

        ContentValues contentValues = new ContentValues();

        // optString returns an empty string for a missing key, so these text columns never carry
        // null.
        contentValues.put("title", album.optString("titulo"));

        contentValues.put("owner", album.optString("nombre"));

        contentValues.put("owner_id", album.optString("idOwner"));

        contentValues.put("fiance", album.optString("nombrePrometido"));

        contentValues.put("album_code", album.optString("codigoAcceso"));

        // Missing keys default to 0 for lock_status and 1 for download_images and share_images. In
        // Provider's user_albums bulk insert, these three keys are not among the six bound
        // columns.
        contentValues.put("lock_status", album.optInt("valid", 0));

        contentValues.put("download_images", album.optInt("downloadPhotos", 1));

        contentValues.put("share_images", album.optInt("sharePhotos", 1));

        // A true isOwner is stored as "1", and false or missing as empty text.
        contentValues.put("is_owner", album.optBoolean("isOwner", false) ? "1" : "");

        return contentValues;
    }

}
