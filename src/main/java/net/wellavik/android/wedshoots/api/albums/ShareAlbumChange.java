/*
 * Posts a request switching album sharing on or off. The enable flag picks between
 * /albums/enable/share/album and /albums/disable/share/album. The album code and server-issued
 * phone id travel in a URL-encoded form body.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class ShareAlbumChange extends PostMethod {
	
	Boolean enable;
    private Context context;

	public ShareAlbumChange(String idAlbum, Boolean enable, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		this.enable=enable;
        this.context = context;
	}

	@Override
	protected String getURLPath() {
		// enable is a Boolean that is unboxed here, so it must be non-null by the time the path is
		// requested.
		return "/albums/"+(enable?"enable":"disable")+"/share/album";
	}

	@Override
	protected String getURLEncodedForm() {
		String form = null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}

}
