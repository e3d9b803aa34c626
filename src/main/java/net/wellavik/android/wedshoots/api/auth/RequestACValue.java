/*
 * Sends a POST to /auth/users/ac for an album code. Its only body field is id_phone, the value
 * getIdPhoneReturnedFromServer returns for the stored context.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class RequestACValue extends PostMethod
{
    /**
     * Stored so the phone id can be looked up when the body is built, not at construction.
     */
    private Context context;



    public RequestACValue(
            String albumCode,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(albumCode, context, onFinishedListener);
        this.context = context;
    }



    @Override
    protected String getURLEncodedForm()
    {
        // Stays null, and null is returned, if encoding throws.
        String encodedForm = null;
        try {
            // Encode and compile the parameters
            encodedForm =
                    "id_phone=" + URLEncoder.encode(
                            getIdPhoneReturnedFromServer(context),
                            "UTF-8");

        } catch (UnsupportedEncodingException e) {
        }

        return encodedForm;
    }



    /*
     * Returns the relative path to be used when
     * forming the full URI to send the POST request
     */
    @Override
    protected String getURLPath() {
        return "/auth/users/ac";
    }
}
