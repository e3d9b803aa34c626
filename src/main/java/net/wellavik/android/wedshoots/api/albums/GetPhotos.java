/*
 * Supplies the GET path for an album's photo list, optionally paged. The two constructors differ
 * only in whether a page is given. Without one, the page stays -1 and no page parameter is sent.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetPhotos extends GetMethod {
	
	/**
	 * Default -1 marks no paging; getURLPath treats any negative value the same way.
	 */
	int page=-1;
    private Context context;

	public GetPhotos(String idAlbum, int page, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		this.page = page;
        this.context =context;
	}

	public GetPhotos(String idAlbum, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
        this.context = context;
	}

	public int getPage() {
		return page;
	}

	@Override
	protected String getURLPath() {
        String path="/albums/photos";
        try {
            path = "/albums/photos?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        // Example: page 0 yields ...&page=0, while page -1 leaves the query at id_album and
        // id_phone only.
        if(page >= 0)
            path += "&page=" + page;
        } catch (UnsupportedEncodingException ignored) {
        }
		return path;
	}

}
