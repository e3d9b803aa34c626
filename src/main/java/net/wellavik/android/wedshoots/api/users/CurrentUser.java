/*
 * Supplies the path for a GET call to /users/current, identified only by the server-issued phone
 * id; the album code goes to the superclass constructor but is not placed in this query.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class CurrentUser extends GetMethod {

    /**
     * Stored for getURLPath, which needs it to read the phone id.
     */
    private Context context;

    public CurrentUser(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        this.context = context;
    }

    @Override
    protected String getURLPath() {

        String urlPath = "/users/current";

        try {
            // URLEncoder form-encodes the id, so a value such as "a b" is sent as "a+b".
            urlPath += "?id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return urlPath;
    }

}
