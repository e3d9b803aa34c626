/*
 * Posts a URL path segment for an album to /auth/users/album/url, together with the album code
 * from the base class and the phone id from getIdPhoneReturnedFromServer. The constructor rejects
 * only a null segment; the other values are read when the body is built.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;

public class SetUserAlbumUrlPathSegment extends PostMethod
{
    // Parameters
    private String urlPathSegment;
    private Context context;



    public SetUserAlbumUrlPathSegment(
            String albumCode,
            String urlPathSegment,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(albumCode, context, onFinishedListener);

        // This check runs after the base constructor, and an empty segment is accepted.
        if (urlPathSegment == null) {
            throw new InvalidParameterException("Invalid URL path segment");
        }

        this.urlPathSegment = urlPathSegment;
        this.context = context;
    }



    @Override
    protected String getURLEncodedForm()
    {
        String encodedForm = null;
        // The fields come in the order url, id_album, id_phone. For example, segment "ana-leo"
        // with album "AB12" starts "url=ana-leo&id_album=AB12&id_phone=". If encoding throws, null
        // is returned.
        try {
            // Encode and compile the parameters
            encodedForm =
                    "url=" +
                    URLEncoder.encode(urlPathSegment, "UTF-8") +
                    "&id_album=" + URLEncoder.encode(
                        getAlbumCode(),
                        "UTF-8") +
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
        return "/auth/users/album/url";
    }
}
