/*
 * Builds the POST form for registering an Android device at /auth/android/register, using the same
 * device fields as the login request plus a reset flag. Either constructor passes the album code
 * or the country to PostMethod and stores the fields without checks; the form string is assembled
 * only when getURLEncodedForm runs.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

public class AndroidRegister extends PostMethod{


	private String deviceToken;
	private String version;
	private String customUserId;
	private String idPhone;
	private boolean hasDoneResetToken;

	// CONSTRUCTORS

	public AndroidRegister(String albumCode, String deviceToken, String version, String customUserId, String idPhone, boolean hasDoneResetToken, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		_initialize(deviceToken, version, customUserId, idPhone, hasDoneResetToken);
	}

	public AndroidRegister(Country country, String deviceToken, String version, String customUserId, String idPhone, boolean hasDoneResetToken, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);
		_initialize(deviceToken, version, customUserId, idPhone, hasDoneResetToken);
	}

	/**
	 * No null check here; deviceToken and version must still be non-null because both are always
	 * encoded.
	 */
	private void _initialize(String deviceToken, String version, String customUserId, String idPhone, boolean hasDoneResetToken) {
		this.deviceToken = deviceToken;
		this.version = version;
		this.customUserId = customUserId;
		this.idPhone = idPhone;
		this.hasDoneResetToken = hasDoneResetToken;
	}








	@Override
	protected String getURLEncodedForm() {
		String ret = null;

		try {
			ret = "device_token=" + URLEncoder.encode(deviceToken, "UTF-8") + "&version=" + URLEncoder.encode(version, "UTF-8");

			if (customUserId != null && customUserId.compareTo("") != 0) {
				ret += "&id_custom_user=" + URLEncoder.encode(customUserId, "UTF-8");
			}


			if (idPhone != null && idPhone.compareTo("") != 0) {
				ret += "&id_phone=" + URLEncoder.encode(idPhone, "UTF-8");
			}

			// The flag is inverted: reset=1 is sent while hasDoneResetToken is false, so token
			// "t", version "3", no ids and false give "device_token=t&version=3&reset=1", while
			// true adds nothing.
			if (!hasDoneResetToken) {
				ret += "&reset=1";
			}

		} catch (UnsupportedEncodingException e) {

		}

		return ret;
	}

	@Override
	protected String getURLPath() {
		return "/auth/android/register";
	}










}
