/*
 * Builds the GET path for a user profile. One constructor leaves userId null to ask for the
 * current user, the other sets a specific id, and getURLPath picks the path segment from that
 * choice before adding the album code and phone id.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetUser extends GetMethod {

	/**
	 * Null selects the current user; the second constructor stores whatever it is given, so
	 * passing null there also yields /users/current.
	 */
	private String userId = null;

	private Context context;

	/**
	 * Return the current user
	 */
	public GetUser(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);

		this.context = context;
	}

	/**
	 * Return the specified user
	 */
	public GetUser(String albumCode, String userId, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);

		this.userId = userId;

		this.context = context;
	}

	@Override
	protected String getURLPath() {

		String urlPath = "/users/";

		// Example: userId null gives "/users/current?id_album=...", while userId "42" gives
		// "/users/42?id_album=...".
		if (userId == null)
			urlPath += "current"; 
		else {
			try {
				urlPath += URLEncoder.encode(userId, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		// The query is added in a separate try, so it is appended whichever path segment was
		// chosen.
		try {
			urlPath += "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context),"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return urlPath;
	}

}
