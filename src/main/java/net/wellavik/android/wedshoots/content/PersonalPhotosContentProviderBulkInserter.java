/*
 * Runs the AlbumPhotosContentProviderBulkInserter logic with every constructor argument passed
 * straight through. Only the target changes: getContentUri returns the personal_photos URI, so
 * rows go to that table.
 */
package net.wellavik.android.wedshoots.content;

import android.content.Context;
import android.net.Uri;

import egle.android.util.ResultAsyncTask;

import org.json.JSONArray;

public class PersonalPhotosContentProviderBulkInserter extends AlbumPhotosContentProviderBulkInserter{

	
	public PersonalPhotosContentProviderBulkInserter(JSONArray items, int insertType, Context context, boolean delete, ResultAsyncTask.OnResultListener<Integer> listener ) {
		super(items, insertType, context, delete, listener);
	}

	@Override
	protected Uri getContentUri() {
		return Contract.PersonalPhotos.URI;
	}
	
	
}
