package net.wellavik.android.wedshoots.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import egle.android.util.JSONRPCResponse;

import java.net.URLEncoder;

import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;

/**
 * Class implementation for ReviewApp API Call.
 *
 */
public class ReviewApp extends PostMethod {

    private String phoneId;
    private String mComments;
    
	/**
	 * Constructor of the class.
	 * 
	 * @param country Country of the server
	 * @param comment String with the comments of the review
	 * @param context Current Android Application context
	 * @param onFinishedListener Listener of the task
	 */
	public ReviewApp(Country country, String comment, Context context, OnResultListener<JSONRPCResponse> onFinishedListener) {
	    super(country, context, onFinishedListener);
	    // Read once at construction, so later changes to the stored phone id are not seen.
	    this.phoneId           = Method.getIdPhoneReturnedFromServer(context);
	    this.mComments         = comment;
    }

	@Override
	protected String getURLEncodedForm() {
		String result = null;
		
		try {
			// Null or empty comments become "" so that encode always gets a value.
			mComments = (!TextUtils.isEmpty(mComments) ? mComments : "");
			String deviceName = Utils.getDeviceName();
			String model = (TextUtils.isEmpty(deviceName))?"":deviceName;
			// With no stored phone id, an empty value is sent so that encode always gets a value.
			String androidId = (TextUtils.isEmpty(this.phoneId)) ? "" : this.phoneId;
			String version = "3.1.22";
			String platform = Build.VERSION.RELEASE;
	
			// Set parameters
			result = "id_phone=" + URLEncoder.encode(androidId, "UTF-8") +  
        			 "&comments=" +  URLEncoder.encode(mComments,"UTF-8") + 
        			 "&version=" +  URLEncoder.encode(version,"UTF-8") +
        			 "&system=" + URLEncoder.encode(platform,"UTF-8") +
        			 "&model=" + URLEncoder.encode(model,"UTF-8");
		} catch (Exception e) {
			result = null;
		}

        return result;
	}

	@Override
	protected String getURLPath() {
		return "/android/review";
	}
	
}
