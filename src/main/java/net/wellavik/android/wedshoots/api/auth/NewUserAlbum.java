/*
 * Builds a POST request to /auth/users/album/new that sends an album name, a couple name and the
 * phone id from getIdPhoneReturnedFromServer. The constructor rejects null names, and the
 * inherited request flow calls getURLEncodedForm and getURLPath to get the body and the target
 * path.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

public class NewUserAlbum extends PostMethod
{
    // Parameters
    private String name;
    private String coupleName;
    /**
     * Kept so getURLEncodedForm can look up the phone id when the body is built, which happens
     * after construction.
     */
    private Context context;



    public NewUserAlbum(
            Country country,
            String name,
            String coupleName,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(country, context, onFinishedListener);

        // This runs after the base constructor, so a null name or couple name throws
        // InvalidParameterException before any field is set; empty strings are accepted.
        if (name == null || coupleName == null)
            throw new InvalidParameterException("Invalid parameter");

        this.name = name;
        this.coupleName = coupleName;
        this.context = context;
    }



    public String getName()
    {
        return name;
    }
    public String getCoupleName()
    {
        return coupleName;
    }



    @Override
    protected String getURLEncodedForm()
    {
        String encodedForm = null;
        // Values are form-encoded, so a couple name of "Ana & Leo" becomes "Ana+%26+Leo" and
        // cannot break the &-separated pairs. If encoding throws, encodedForm stays null and null
        // is returned.
        try {
            // Encode and compile the parameters
            encodedForm =
                "name=" + URLEncoder.encode(name, "UTF-8") +
                "&couple_name=" + URLEncoder.encode(coupleName, "UTF-8") +
                "&id_phone=" + URLEncoder.encode(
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
        return "/auth/users/album/new";
    }



    @Override
    protected boolean shouldBroadcastAlbumLock() {
        return false;
    }
}
