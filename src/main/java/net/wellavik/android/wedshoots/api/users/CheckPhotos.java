/*
 * Supplies the path and query for a GET call to the users' photo check endpoint, keyed by the
 * album code and the phone id the server returned for this device.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class CheckPhotos extends GetMethod{

	/**
	 * Kept so getURLPath can look up the server-issued phone id when the path is built.
	 */
	private Context context;

	public CheckPhotos(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		
		this.context = context;
	}

	@Override
	protected String getURLPath() {

		String urlPath = "/users/check/photos";

		try {
			// UTF-8 is a charset every Java platform must support, so the empty catch is not
			// reached in practice; were it hit, the path would be returned without its query.
			urlPath += "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context),"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return urlPath;
	}

}
