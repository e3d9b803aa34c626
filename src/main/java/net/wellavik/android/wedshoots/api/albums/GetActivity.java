/*
 * Sends a GET to /albums/activity with the album code and the phone id as query parameters, plus
 * an optional page number. getPage returns the requested page so the caller can tell which page a
 * result belongs to.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetActivity extends GetMethod {
	/**
	 * -1 means no page parameter is sent; the first constructor leaves it at -1.
	 */
	int page=-1;
	
	private Context context;
	
	public GetActivity(String url, Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(url, ctx, listener);
		this.context = ctx;
	}
	
	public GetActivity(String url, int page,
                       Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(url, ctx, listener);
		this.page = page;
		this.context = ctx;		
	}
	
	public int getPage(){
		return page;
	}
	
	@Override
    protected String getURLPath() {
		// Used without parameters only if UTF-8 encoding is reported as unsupported.
		String url = "/albums/activity";
		
		try {
			url = "/albums/activity?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
			// Page 0 is sent too; for example, page 2 appends "&page=2", while any negative page
			// adds nothing.
			if (page >= 0) url += "&page=" + page;
		} catch (UnsupportedEncodingException e) {
		}

    	return url;
	}
}
