/*
 * Posts the album code and phone id to /auth/users, obtaining the id from
 * getIdPhoneReturnedFromServer(context) each time the form is built; like AuthenticateAlbum it
 * returns false from shouldBroadcastAlbumLock.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class AuthenticateUser extends PostMethod{

    private Context context;

    // CONSTRUCTORS

    public AuthenticateUser(String albumCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener){
        super(albumCode, context, onResultListener);
        this.context = context;
    }

    @Override
    protected String getURLEncodedForm() {
        String ret = null;
        try {
            // Unlike AuthenticateAlbum, id_phone is always sent: there is no empty check, and a
            // null id makes URLEncoder.encode throw.
            ret = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        return ret;
    }


    @Override
    protected String getURLPath() {
        return "/auth/users";
    }

    @Override
    protected boolean shouldBroadcastAlbumLock() {
        return false;
    }


}
