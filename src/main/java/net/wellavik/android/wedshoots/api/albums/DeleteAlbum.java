/*
 * Posts to /auth/guests/leave with a URL-encoded form holding the album code and the phone id from
 * the stored Context.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class DeleteAlbum extends PostMethod {
	
	/**
	 * Kept so the phone id is looked up when the form is built, not when the object is created.
	 */
	private Context context;
	
	public DeleteAlbum(String url, Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(url, ctx, listener);
		this.context = ctx;
	}
	
	@Override
	protected String getURLPath() {
		return "/auth/guests/leave";
	}

	@Override
	protected String getURLEncodedForm() {
		// The form stays null if UTF-8 encoding throws.
		String form = null;
		try {
			// Both values are URL-encoded, so characters such as '&' or '=' inside them do not
			// split the form into extra fields.
			form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
        return form;
	}
}
