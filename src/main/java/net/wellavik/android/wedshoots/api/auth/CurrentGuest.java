/*
 * Issues a GET for the current guest, carrying the phone id as a query parameter on the path
 * rather than in a form body. The three constructors differ only in passing the album code or the
 * country up and in an optional temporary phone id that takes precedence.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;
import net.wellavik.domain.entities.Country;

public class CurrentGuest extends GetMethod {

	private String idPhoneTemp = null;
	private Context context;







	// CONSTRUCTORS


	public CurrentGuest(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		this.context = context;
	}

	public CurrentGuest(String albumCode, String idPhoneTemp, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);
		this.context = context;
		this.idPhoneTemp = idPhoneTemp;
	}

	public CurrentGuest(Country country, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(country, context, onResultListener);
		this.context = context;
	}





	@Override
	protected String getURLPath() {
		String urlPath = "/auth/guests/current";

		try {
			String idPhone;

			// A supplied idPhoneTemp wins, otherwise the id is fetched at call time; idPhoneTemp
			// "p 1" gives "/auth/guests/current?id_phone=p+1".
			if(idPhoneTemp != null) {
				idPhone = idPhoneTemp;
			} else {
				idPhone = getIdPhoneReturnedFromServer(context);
			}


			urlPath = "/auth/guests/current?id_phone=" + URLEncoder.encode(idPhone, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}

		// If encoding fails, urlPath keeps the bare path without the query.
		return urlPath;
	}

}
