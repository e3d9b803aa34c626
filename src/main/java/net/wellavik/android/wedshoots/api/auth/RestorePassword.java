/*
 * Posts an ac value and a new password to /auth/password/restore for a country, and returns false
 * from shouldBroadcastAlbumLock. Neither value is checked at construction; both are only encoded
 * when the body is built.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

public class RestorePassword extends PostMethod
{
    private String ac;
    private String newPassword;

    public RestorePassword(
            Country country,
            String ac,
            String newPassword,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(country, context, onFinishedListener);

        this.ac = ac;
        this.newPassword = newPassword;
    }

    @Override
    protected String getURLEncodedForm()
    {
        String encodedForm = null;
        // Example: ac "X1" with password "a b&c" gives "ac=X1&newPassword=a+b%26c". Form encoding
        // turns spaces into + and & into %26, so the separators stay unambiguous.
        try {
            // Encode and compile the parameters
            encodedForm =
                "ac=" + URLEncoder.encode(ac, "UTF-8") +
                "&newPassword=" + URLEncoder.encode(newPassword, "UTF-8");

        } catch (UnsupportedEncodingException e) {
        }

        return encodedForm;
    }

    /*
     * Returns the relative path to be used when
     * forming the full URI to send the POST request
     */
    @Override
    protected String getURLPath()
    {
        return "/auth/password/restore";
    }



    @Override
    protected boolean shouldBroadcastAlbumLock()
    {
        return false;
    }
}
