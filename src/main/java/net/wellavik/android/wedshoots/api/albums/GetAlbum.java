/*
 * Supplies the URL for fetching the current album over GET. The GetMethod base receives the album
 * id, context and listener, and getURLPath adds the album code and the phone id returned from the
 * server as query parameters.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

import timber.log.Timber;

public class GetAlbum extends GetMethod {

    private Context context;

	public GetAlbum(String idAlbum, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
        this.context= context;
	}

	@Override
	protected String getURLPath() {
        String path="/albums/current";
        try {
            // Both values are URL-encoded, so characters such as & or spaces cannot split the
            // query string.
            path = "/albums/current?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.i("ERROR");
        }
		return path;
	}

}
