/*
 * Supplies the path for a GET of the user's photos in one album, queried by album code and phone
 * id.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetUserPhotos extends GetMethod {

    /**
     * Kept so getURLPath can read the phone id when it is called.
     */
    private Context context;

    public GetUserPhotos(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        this.context = context;
    }

    @Override
    protected String getURLPath() {

        String urlPath = "/users/photos";

        try {
            // The path is rebuilt on each call, so it reflects the phone id at that moment rather
            // than at construction.
            urlPath += "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context),"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return urlPath;
    }

}
