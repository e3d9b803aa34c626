package net.wellavik.android.wedshoots.api;

import android.content.Context;

import egle.android.util.JSONRPCResponse;

import net.wellavik.domain.entities.Country;

/**
 * 
 * Class for GET methods.
 *
 */
public abstract class GetMethod extends Method {

	/**
	 * Constructor with the album code. The server is taken from the album
	 * code, or from the default country when none can be resolved.
	 * 
	 * @param albumCode The RPC album code
	 * @param context Valid context
	 * @param onFinishedListener Listener of the task
	 */
	public GetMethod(String albumCode, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		// When the album code gives no server, Method falls back to the default country's server.
		super(albumCode, context, onFinishedListener);
	}

	/**
	 * Constructor with the country. It will create the API with
	 * the country provided
	 * 
	 * @param country Country 
	 * @param context Valid context
	 * @param onFinishedListener Listener of the task
	 */
	public GetMethod(Country country, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		super(country, context, onFinishedListener);
		
	}

	/**
	 * GET is the HttpURLConnection default, so doInBackground sets no request method for it and
	 * sends no body.
	 */
	@Override
	protected RequestMethod getRequestMethod() {
		return RequestMethod.GET;
	}
	
}
