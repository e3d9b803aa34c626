package net.wellavik.android.wedshoots.api;

import android.content.Context;

import egle.android.util.JSONRPCResponse;

import java.io.IOException;
import java.io.OutputStream;

import net.wellavik.domain.entities.Country;

/**
 * 
 * Abstract method implementation for server POST methods.
 *
 */
public abstract class PostMethod extends Method {
	
	/**
	 * Both constructors only choose the server. The body comes from getURLEncodedForm.
	 */
	public PostMethod(String albumCode, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
		super(albumCode, context, onFinishedListener);
	}
	
	public PostMethod(Country country, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
	    super(country, context, onFinishedListener);
	}

	@Override
	protected RequestMethod getRequestMethod() {
		return RequestMethod.POST;
	}
	
	/**
	 * Writes the final output of the HTTP POST request with the URL Encoded data
	 * to the given output stream.<br>
	 * <br>
	 * The complete form is constructed by the getURLEncodedForm()
	 * method, that should be implemented for the specific class.<br>
	 * @see Method#doOutput(OutputStream)
	 * @see PostMethod#getURLEncodedForm()
	 * 
	 * @param output Given output stream to write the request to the server
 	 */
	@Override
	protected void doOutput(OutputStream output) {
		// A null form writes nothing, and the request is still sent as a POST with an empty body.
		String data = getURLEncodedForm();
		
		if (data != null) {
			try {
				// getBytes() uses the platform default charset, which is UTF-8 on Android. The
				// form must already be URL-encoded.
				output.write(data.getBytes());
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Method to implement on every Request Method that will be of POST Type.
	 * 
	 * This form must be generated already with the HTTP Special Characters 
	 * encoded UTF-8 (URLEncoder)
	 * 
	 * @return The URL Encoded form of the POST data
	 */
	protected abstract String getURLEncodedForm();
	
}
