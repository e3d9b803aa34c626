/*
 * Turns a JSON array of album activity objects into one ContentValues row per element for the
 * album activities content URI, for the bulk insert inherited from ContentProviderBulkInserter.
 * The superclass asks for the URI, the row count and each row by index, and every row is stamped
 * with the page given to the constructor. Missing keys fall back to the org.json defaults of an
 * empty string or 0. The nested user, photo and item objects add their columns only when present.
 */
package net.wellavik.android.wedshoots.content;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import egle.android.content.ContentProviderBulkInserter;
import egle.android.util.ResultAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumActivitiesContentProviderBulkInserter extends ContentProviderBulkInserter {

    private JSONArray data = null;
    /**
     * Never negative once the constructor has run.
     */
    private int page = 0;

    public AlbumActivitiesContentProviderBulkInserter(JSONArray values, int page, Context context, boolean notifyChanges,
                                                      ResultAsyncTask.OnResultListener<Integer> onResultListener) {
        super(context, notifyChanges, onResultListener);

        this.data = values;
        // A negative page is stored as 0.
        if (page >= 0) this.page = page;
        else this.page = 0;
    }

    @Override
    protected Uri getContentUri() {
        return Contract.AlbumActivities.URI;
    }

    @Override
    protected int getContentValuesCount() {
        // A null array reports zero rows.
        return data == null ? 0 : data.length();
    }

    @Override
    protected ContentValues getContentValues(int index) {
        // optJSONObject gives null for an out-of-range index or an element that is not an object,
        // and that null is handed back as the row.
        JSONObject obj = data.optJSONObject(index);
        if (obj == null) return null;

        ContentValues cv = new ContentValues();
        // The activity type is stored as an int here. A missing key becomes 0.
        cv.put("type", obj.optInt("activity_type"));
        cv.put("date", obj.optString("date"));
        cv.put("page", page);

        JSONObject user = obj.optJSONObject("user");
        if (user != null) {
            cv.put("user_id", user.optString("id"));
            cv.put("user_name", user.optString("nombre"));
            cv.put("user_avatar", user.optString("urlSmall"));
            // A user without a valid key is stored with lock status 0.
            cv.put("user_lock_status", user.optInt("valid", 0));
        }

        JSONObject photo = obj.optJSONObject("photo");
        if (photo != null) {
            cv.put("photo_id", photo.optString("id"));
            cv.put("photo_user_id", photo.optString("idInvitado"));
            cv.put("photo_user_name", photo.optString("nombreUser"));
            cv.put("photo_orientation", photo.optInt("orientation"));
            cv.put("photo_url_small", photo.optString("urlSmall"));
            cv.put("photo_url_big", photo.optString("urlBig"));
            // The photo's tipo is written to a column named tipo, separate from the activity's own
            // type column.
            cv.put("tipo", photo.optInt("tipo"));
        }

        JSONObject item = obj.optJSONObject("item");
        if (item != null) {
            cv.put("item_comment", item.optString("comentario"));
        }

        return cv;
    }
}
