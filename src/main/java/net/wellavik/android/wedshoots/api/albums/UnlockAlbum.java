/*
 * Posts an album unlock request to the fixed /albums/unlock path, mirroring the lock request. The
 * album code and the phone id returned from the server are sent in a URL-encoded form body.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class UnlockAlbum extends PostMethod {

    private Context context;

	public UnlockAlbum(String idAlbum, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
        this.context = context;
	}

	@Override
	protected String getURLEncodedForm() {
        // Null is returned as the body only if encoding throws, which cannot happen for UTF-8.
        String form= null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}

	@Override
	protected String getURLPath() {
		return "/albums/unlock";
	}

}
