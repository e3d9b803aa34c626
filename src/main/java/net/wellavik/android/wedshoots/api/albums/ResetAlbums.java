/*
 * Sends the album reset call. It is built on GetMethod but overrides getRequestMethod to POST, and
 * it uses a fixed path and query.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.api.GetMethod;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.domain.usecases.GetDefaultCountry;

/**
 * Borra todos los albumes
 *
 */
public class ResetAlbums extends GetMethod {

	public ResetAlbums(Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		// Passes the value from GetDefaultCountry.execute(context) in the slot that the other
		// album requests use for the album id.
		super(GetDefaultCountry.execute(context), context, listener);
	}

	@Override
	protected Method.RequestMethod getRequestMethod() {
		return Method.RequestMethod.POST;
	}

	@Override
	protected String getURLPath() {
		return "/auth/albums/reset?id_phone=Prueba";
	}

}
