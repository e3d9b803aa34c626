/*
 * Supplies the GET path that lists an album's guests. On each getURLPath call it adds the album
 * code and the phone id returned from the server as URL-encoded query parameters.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetGuests extends GetMethod {

    private Context context;

	public GetGuests(String idAlbum, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
        this.context = context;
	}

	@Override
	protected String getURLPath() {
        // Returned without any query only if UTF-8 encoding throws, which a Java platform required
        // to support UTF-8 will not do.
        String path = "/albums/guests";
        try {
            path = "/albums/guests?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
		return path;
	}

}
