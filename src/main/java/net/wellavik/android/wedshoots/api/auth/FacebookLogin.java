/*
 * Posts a Facebook access token to /auth/guests/facebook. Both constructors route through
 * initialize, which stores the token and a JSONObject of user data; only the token goes into the
 * form, and both are readable through the getters at the end.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

import org.json.JSONObject;

public class FacebookLogin extends PostMethod {


	private String accessToken;
	/**
	 * Never sent by this class; it is held only so callers can read it back via
	 * getFacebookUserData.
	 */
	private JSONObject facebookUserData;


	// CONSTRUCTORS

	public FacebookLogin(String albumCode, String accessToken, JSONObject facebookUserData, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		initialize(accessToken, facebookUserData);
	}

	public FacebookLogin(Country country, String accessToken, JSONObject facebookUserData, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);
		initialize(accessToken, facebookUserData);
	}

	private void initialize(String accessToken, JSONObject facebookUserData) {
		this.accessToken = accessToken;
		this.facebookUserData = facebookUserData;
	}


	@Override
	protected String getURLEncodedForm() {
		String ret = null;

		try {
			// No null check is made anywhere, so a null token makes URLEncoder.encode throw when
			// the form is built.
			ret = "access_token=" + URLEncoder.encode(this.accessToken, "UTF-8");

		} catch (UnsupportedEncodingException e) {

		}

		return ret;
	}





	@Override
	protected String getURLPath() {
		return "/auth/guests/facebook";
	}

	public JSONObject getFacebookUserData() {
		return facebookUserData;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
