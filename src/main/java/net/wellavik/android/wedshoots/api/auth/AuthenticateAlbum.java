/*
 * Posts the album code to /auth/albums/locked, optionally with the phone id from
 * getIdPhoneReturnedFromServer(context). The id is looked up each time the form is built, not at
 * construction, and shouldBroadcastAlbumLock is overridden to return false.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class AuthenticateAlbum extends PostMethod{

    private boolean forceWithoutIdPhone = false;
    private Context context;

    // CONSTRUCTORS

    public AuthenticateAlbum(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);
        this.context = context;
    }

    public AuthenticateAlbum(String albumCode, boolean forceWithoutIdPhone, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener){
        super(albumCode, context, onResultListener);
        this.context = context;

        // when set, the id_phone parameter is left out of the request
        this.forceWithoutIdPhone = forceWithoutIdPhone;

    }


    @Override
    protected String getURLEncodedForm() {
        String ret = null;

        // Fetched before the try even when forceWithoutIdPhone will discard it.
        String idPhone = getIdPhoneReturnedFromServer(context);

        try {
            ret = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8");

            // Two gates apply, the force flag and then a null-or-empty check, so an empty id also
            // leaves id_phone out; an album code "A1" then yields just "id_album=A1".
            if(!forceWithoutIdPhone){

                if (idPhone != null && idPhone.compareTo("") != 0) {
                    ret += "&id_phone=" + URLEncoder.encode(idPhone, "UTF-8");
                }
            }


        } catch (UnsupportedEncodingException e) {

        }

        return ret;
    }

    @Override
    protected String getURLPath() {
        return "/auth/albums/locked";
    }

    @Override
    protected boolean shouldBroadcastAlbumLock() {
        return false;
    }


}
