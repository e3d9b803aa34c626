/*
 * Sends the fields for a new album to /auth/album/create. The constructor only stores them, and
 * getURLEncodedForm encodes all of them plus the phone id from
 * getIdPhoneReturnedFromServer(context), fetched at build time.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

public class CreateAlbum extends PostMethod{

	private String name;
	private String couple_name;
	private String date;
	private String role;
	private String couple_role;
	private Context context;





	// CONSTRUCTORS


	public CreateAlbum(Country country, String name, String couple_name, String date, String role, String couple_role, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);
		this.name = name;
		this.couple_name = couple_name;
		this.date = date;
		this.role = role;
		this.couple_role = couple_role;
		this.context = context;
	}










	@Override
	protected String getURLEncodedForm() {

		String ret = null;


		try {
			// Every value is encoded with no null or empty checks, so all five constructor strings
			// and the phone id must be non-null; the date is passed through as given, with no
			// formatting here.
			ret = "name=" + URLEncoder.encode(name, "UTF-8") +
					"&couple_name=" + URLEncoder.encode(couple_name, "UTF-8") +
					"&date=" + URLEncoder.encode(date, "UTF-8") +
					"&role=" + URLEncoder.encode(role, "UTF-8") +
					"&couple_role=" + URLEncoder.encode(couple_role, "UTF-8")+
					"&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");

		} catch (UnsupportedEncodingException e) {

		}

		// An encoding failure is caught before ret is assigned, so the whole form is null rather
		// than partly built.
		return ret;
	}

	@Override
	protected String getURLPath() {
		return "/auth/album/create";
	}







}
