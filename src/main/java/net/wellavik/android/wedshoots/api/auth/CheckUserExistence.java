/*
 * Posts only the phone id to /auth/users/exists; the album code given to the constructor goes to
 * PostMethod but is not placed in the form.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class CheckUserExistence extends PostMethod{

	private Context context;

	// CONSTRUCTORS

	public CheckUserExistence(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener){
		super(albumCode, context, onResultListener);
		this.context = context;
	}

	@Override
	protected String getURLEncodedForm() {
		String ret = null;

		try {
			// A null id from getIdPhoneReturnedFromServer makes encode throw, while an empty one
			// sends "id_phone=".
			ret = "id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		return ret;
	}


	@Override
	protected String getURLPath() {
		return "/auth/users/exists";
	}







}
