/*
 * Posts the given phone id and device token to /auth/android/logout; unlike the login requests, it
 * takes the phone id as an argument instead of fetching it through a Context.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class LogoutUser extends PostMethod{


	private String idPhone;
	private String deviceToken;




	// CONSTRUCTORS

	public LogoutUser(String albumCode, String idPhone, String deviceToken, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		this.idPhone = idPhone;
		this.deviceToken = deviceToken;
	}


	@Override
	protected String getURLEncodedForm() {
		String ret = null;
		try {
			// Both values are required: neither is checked, and a null one makes URLEncoder.encode
			// throw.
			ret = "id_phone=" + URLEncoder.encode(idPhone, "UTF-8") + "&device_token=" + URLEncoder.encode(deviceToken, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		return ret;
	}


	@Override
	protected String getURLPath() {
		return "/auth/android/logout";
	}







}
