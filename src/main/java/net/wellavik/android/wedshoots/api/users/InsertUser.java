/*
 * Describes a POST that creates a user under an album. The constructor requires a name,
 * getURLEncodedForm sends the album code, phone id and name as a form body, getURLPath gives the
 * fixed endpoint, and shouldBroadcastAlbumLock returns false for this call.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;

/**
 * API Method to insert a user.
 *
 */
public class InsertUser extends PostMethod {

	private String name;

	private Context context;

	public InsertUser(String albumCode, String name, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);

		// The name is required because the form encodes it unconditionally.
		if (name == null)
			throw new InvalidParameterException();

		this.name = name;

		this.context = context;
	}

	public String getName() {
		return name;
	}

	@Override
	protected String getURLEncodedForm() {

		String form = null;

		try {
			// Example: the name "Ana María" is encoded as UTF-8 and sent as "name=Ana+Mar%C3%ADa".
			form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") 
					+ "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8") 
					+ "&name=" + URLEncoder.encode(this.name, "UTF-8");
		} catch (UnsupportedEncodingException ignored) {
		}

		// Stays null only if the catch ran.
		return form;
	}

	@Override
	protected boolean shouldBroadcastAlbumLock() {
		// Overrides the superclass flag with false for this request.
		return false;
	}

	@Override
	protected String getURLPath() {
		return "/users/insert";
	}

}
