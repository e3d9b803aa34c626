/*
 * Posts guest mail and password to /auth/guests/login; the constructor checks both before storing
 * them, so getURLEncodedForm can encode them without further checks.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

public class LoginGuest extends PostMethod {


	private String mail;
	private String password;





	// CONSTRUCTORS


	public LoginGuest(Country country, String mail, String password, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);

		// isValidMail comes from the base class; a rejected mail or a null password throws
		// InvalidParameterException after super has already run, so the constructor never
		// completes.
		if(isValidMail(mail) == false) throw new InvalidParameterException("Invalid mail");
		if(password == null) throw new InvalidParameterException("password is null");

		this.mail = mail;
		this.password = password;
	}









	@Override
	protected String getURLEncodedForm() {
		String ret = null;

		try {
			ret = "mail=" + URLEncoder.encode(mail, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");

		} catch (UnsupportedEncodingException e) {

		}

		return ret;
	}


	@Override
	protected String getURLPath() {
		return "/auth/guests/login";
	}




}
