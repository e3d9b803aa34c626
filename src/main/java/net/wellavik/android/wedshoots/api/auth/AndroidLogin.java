/*
 * Builds a POST request that logs an Android device in. Either constructor hands the album code or
 * the country to PostMethod, then stores the device fields; getURLEncodedForm later encodes them
 * into a form string and getURLPath names the endpoint. The custom user id and phone id are added
 * only when non-empty.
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

public class AndroidLogin extends PostMethod {


	private String deviceToken;
	private String version;
	private String customUserId;
	private String idPhone;


	// CONSTRUCTORS

	public AndroidLogin(String albumCode, String deviceToken, String version, String customUserId, String idPhone, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		_initialize(deviceToken, version, customUserId, idPhone);
	}

	public AndroidLogin(Country country, String deviceToken, String version, String customUserId, String idPhone, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);
		_initialize(deviceToken, version, customUserId, idPhone);
	}

	/**
	 * Only deviceToken is checked; version is encoded unconditionally later, so it must also be
	 * non-null or URLEncoder.encode throws when the form is built.
	 */
	private void _initialize(String deviceToken, String version, String customUserId, String idPhone) {
		if (deviceToken == null) throw new InvalidParameterException();
		this.deviceToken = deviceToken;
		this.version = version;
		this.customUserId = customUserId;
		this.idPhone = idPhone;
	}








	@Override
	protected String getURLEncodedForm() {
		String ret = null;

		try {
			// Required fields come first; for example deviceToken "a b" and version "2.1" give
			// "device_token=a+b&version=2.1".
			ret = "device_token=" + URLEncoder.encode(deviceToken, "UTF-8") + "&version=" + URLEncoder.encode(version, "UTF-8");

			// Null and empty values are both skipped, so an empty id_custom_user is never sent.
			if (customUserId != null && customUserId.compareTo("") != 0) {
				ret += "&id_custom_user=" + URLEncoder.encode(customUserId, "UTF-8");
			}

			if (idPhone != null && idPhone.compareTo("") != 0) {
				ret += "&id_phone=" + URLEncoder.encode(idPhone, "UTF-8");
			}

		} catch (UnsupportedEncodingException e) {

		}

		// If encoding throws, the exception is caught and null is returned in place of a form.
		return ret;
	}

	@Override
	protected String getURLPath() {
		return "/auth/android/login";
	}











}
