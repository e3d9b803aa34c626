/*
 * Logs a user in at /auth/users/login with mail, password and the phone id. Its checks match the
 * guest login, but this request also sends id_phone and returns false from
 * shouldBroadcastAlbumLock.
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

public class LoginUser extends PostMethod {


	private String mail;
	private String password;
    private Context context;





	// CONSTRUCTORS


	public LoginUser(Country country, String mail, String password, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);

		// Checks run mail first, so a bad mail is reported even when the password is also null.
		if(isValidMail(mail) == false) throw new InvalidParameterException("Invalid mail");
		if(password == null) throw new InvalidParameterException("password is null");

		this.mail = mail;
		this.password = password;
        this.context = context;
	}









	@Override
	protected String getURLEncodedForm() {
		String ret = null;

		try {
			// The phone id is fetched only now, so it reflects what getIdPhoneReturnedFromServer
			// returns when the form is built, not at construction; a null id makes encode throw.
			ret = "mail=" + URLEncoder.encode(mail, "UTF-8") +
                    "&password=" + URLEncoder.encode(password, "UTF-8") +
                    "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");

		} catch (UnsupportedEncodingException e) {

		}

		return ret;
	}


	@Override
	protected String getURLPath() {
		return "/auth/users/login";
	}

    @Override
    protected boolean shouldBroadcastAlbumLock() {
        return false;
    }




}
