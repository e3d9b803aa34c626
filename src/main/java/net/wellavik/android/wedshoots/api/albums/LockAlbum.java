/*
 * Posts an album lock request to the fixed /albums/lock path. The album code and the caller's
 * server-issued phone id are sent in a URL-encoded form body rather than in the URL.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class LockAlbum extends PostMethod {

    private Context context;

	public LockAlbum(String idAlbum, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
        this.context = context;
	}

	@Override
	protected String getURLEncodedForm() {
        // Null is returned as the body only if encoding throws.
        String form= null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}

	@Override
	protected String getURLPath() {
		return "/albums/lock";
	}
}
