/*
 * Supplies the path for a GET of the user's comments in one album, with the album code and the
 * server-issued phone id as query parameters.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

/**
 * API Method to get the user comments.
 *
 */
public class GetUserComments extends GetMethod {

    /**
     * Held for getURLPath, which needs it to fetch the phone id.
     */
    private Context context;

    public GetUserComments(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        this.context = context;
    }

    @Override
    protected String getURLPath() {

        String urlPath = "/users/comments";

        try {
            // Both values are form-encoded, so characters such as "&" or "=" in them cannot split
            // the query or add parameters.
            urlPath += "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context),"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return urlPath;
    }

}
