/*
 * Shares an album by posting its code, the phone id and a list of mail addresses to
 * /auth/users/album/share. The constructor requires a non-empty list, and the addresses are
 * filtered through isValidMail only when the body is built.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.List;

import net.wellavik.android.wedshoots.api.PostMethod;

public class ShareUserAlbum extends PostMethod
{
    // Parameters
    private List<String> emails;
    private Context context;



    public ShareUserAlbum(
            String albumCode,
            List<String> emails,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(albumCode, context, onFinishedListener);

        // Only null and empty lists are refused here; a list whose entries all fail isValidMail
        // still passes and produces an empty lst_mails value.
        if (emails == null || emails.size() == 0) {
            throw new InvalidParameterException("Invalid email list");
        }

        this.emails = emails;
        this.context = context;
    }



    @Override
    protected String getURLEncodedForm()
    {
        StringBuilder sb = new StringBuilder();

        try {
            // Encode and compile the parameters
            sb.append("id_album=");
            sb.append(URLEncoder.encode(getAlbumCode(), "UTF-8"));
            sb.append("&id_phone=");
            sb.append(URLEncoder.encode(
                    getIdPhoneReturnedFromServer(context),
                    "UTF-8"));
            sb.append("&lst_mails=");

            boolean first = true;
            for (String mail : emails) {
                if (isValidMail(mail)) {
                    if (!first) {
                        sb.append(",");
                    } else {
                        first = false;
                    }
                    sb.append(URLEncoder.encode(mail, "UTF-8"));
                }
            }
        } catch (Exception e) {
            // Any exception discards the partly built body and yields null.
            return null;
        }

        return sb.toString();
    }



    /*
     * Returns the relative path to be used when
     * forming the full URI to send the POST request
     */
    @Override
    protected String getURLPath() {
        return "/auth/users/album/share";
    }
}
