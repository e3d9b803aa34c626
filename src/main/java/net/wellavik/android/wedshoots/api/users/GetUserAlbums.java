/*
 * Supplies the path for a GET that lists the albums tied to this device's phone id. It can be
 * built from an album code or from a Country, and both routes produce the same path.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;
import net.wellavik.domain.entities.Country;

public class GetUserAlbums extends GetMethod {

	private Context context;

	/**
	 * Return the current user albums
	 */
	public GetUserAlbums(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);

		this.context = context;
	}

	/**
	 * Passes the Country to the superclass instead of an album code; getURLPath reads neither.
	 */
	public GetUserAlbums(Country country, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);

		this.context = context;
	}

	@Override
	protected String getURLPath() {

		String urlPath = "/users/albums";

		try {
			// Only the phone id goes in the query, so the album list depends on the device rather
			// than on the album code.
			urlPath += "?id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return urlPath;
	}

}
