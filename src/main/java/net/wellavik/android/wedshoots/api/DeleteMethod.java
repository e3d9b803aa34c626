package net.wellavik.android.wedshoots.api;

import android.content.Context;

import egle.android.util.JSONRPCResponse;

/**
 * 
 * Abstract Method Implementation for Delete Methods
 *
 */
public abstract class DeleteMethod extends GetMethod {

	/**
	 * Constructor with the album code. The server is taken from the album
	 * code, or from the default country when none can be resolved.
	 * 
	 * @param albumCode The RPC album code
	 * @param context Valid context
	 * @param onFinishedListener Listener of the task
	 */
	public DeleteMethod(String albumCode, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		// Only the album-code constructor exists here, so a DELETE always picks its server from
		// the album code or from the default country.
		super(albumCode, context, onFinishedListener);
	}

	/**
	 * This replaces GetMethod's GET so the connection is switched to DELETE. No body is written,
	 * because only POST sets writeData.
	 */
	@Override
	protected RequestMethod getRequestMethod() {
		return RequestMethod.DELETE;
	}
	
}
