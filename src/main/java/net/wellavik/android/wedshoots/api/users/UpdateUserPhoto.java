/*
 * Describes a JPEG upload that replaces the user's photo. Either constructor rejects a null file,
 * getJPEGFile hands that file to the UploadJPEGFileMethod superclass, and getURLPath targets
 * /users/update with the phone id in the query.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.UploadJPEGFileMethod;
import net.wellavik.domain.entities.Country;

public class UpdateUserPhoto extends UploadJPEGFileMethod {

    /**
     * Set once in either constructor and never null after construction.
     */
    private File photo;

    private Context context;

    public UpdateUserPhoto(String albumCode, File photo, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        // Checked here so getJPEGFile never returns null.
        if (photo == null) {
            throw new InvalidParameterException();
        }

        this.photo = photo;

        this.context = context;
    }

    /**
     * Same as the album-code constructor, but passes a Country to the superclass.
     */
    public UpdateUserPhoto(Country country, File photo, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(country, context, onResultListener);

        if (photo == null) {
            throw new InvalidParameterException();
        }

        this.photo = photo;

        this.context = context;
    }

    @Override
    protected File getJPEGFile() {
        return this.photo;
    }

    @Override
    protected String getURLPath() {

        // Same endpoint as UpdateUser, but here the phone id is put in the query string rather
        // than in a form body.
        String urlPath = "/users/update";

        try {
            urlPath += "?id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context),"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return urlPath;
    }

}
