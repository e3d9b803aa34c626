/*
 * Sends a GET to /albums/check/photos with the album code and the phone id as URL-encoded query
 * parameters. The path is built on demand from the stored Context.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class CheckPhotos extends GetMethod {

	private Context context;

    public CheckPhotos(String url, Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
        super(url, ctx, listener);
        this.context = ctx;
    }
    
    @Override
    protected String getURLPath() {
    	// Used without parameters only if UTF-8 encoding is reported as unsupported.
    	String url = "/albums/check/photos";
    	
    	try {
			// URLEncoder turns spaces into '+' and escapes '&' and '=', so neither value can break
			// the query string.
			url = "/albums/check/photos?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

    	return url;
    }
}
