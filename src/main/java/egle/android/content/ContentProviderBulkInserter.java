/*
 * Written for this build in place of the missing utility library egle.android.* (not in the tree).
 * Only the members the legacy module calls; behaviour worked out from its callers.
 */
package egle.android.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import egle.android.util.ResultAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Inserts rows into a content provider in one bulkInsert call, off the main thread. The listener
 * receives the number of rows the provider reports as inserted.
 *
 * Subclasses give the content URI, the number of rows and the values of each row; a row whose
 * values are null is skipped.
 *
 * With replaceContent set, every row of the content URI is deleted first, so the table then holds
 * only the new rows. The callers pass true when a list is loaded from its first page, when a
 * session starts (with no rows: the tables are emptied) and after a full photo list check, and
 * false when a further page is appended. Observers are not notified here; the callers notify the
 * URIs themselves once the listener is called.
 */
public abstract class ContentProviderBulkInserter extends ResultAsyncTask<Integer> {

    private final Context context;

    private final boolean replaceContent;

    /**
     * @param context        Context used to reach the content resolver (its application context is kept)
     * @param replaceContent True to delete every row of the content URI before inserting
     * @param onResultListener Listener of the inserted row count
     */
    public ContentProviderBulkInserter(Context context, boolean replaceContent, OnResultListener<Integer> onResultListener) {
        super(onResultListener);
        this.context = context.getApplicationContext();
        this.replaceContent = replaceContent;
    }

    /**
     * @return The content URI the rows are inserted into
     */
    protected abstract Uri getContentUri();

    /**
     * @return The number of rows to build
     */
    protected abstract int getContentValuesCount();

    /**
     * @param index Row index, from 0 to getContentValuesCount() - 1
     * @return The values of that row, or null to skip it
     */
    protected abstract ContentValues getContentValues(int index);

    @Override
    protected Integer doInBackground(Void... params) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = getContentUri();

        if (replaceContent) {
            resolver.delete(uri, null, null);
        }

        int count = getContentValuesCount();
        List<ContentValues> rows = new ArrayList<ContentValues>(count);
        for (int index = 0; index < count; index++) {
            ContentValues values = getContentValues(index);
            if (values != null) {
                rows.add(values);
            }
        }

        if (rows.isEmpty()) {
            return 0;
        }

        return resolver.bulkInsert(uri, rows.toArray(new ContentValues[rows.size()]));
    }
}
