/*
 * Sends a mail address to /auth/users/recovery as a POST form, targeting either a country or an
 * album code depending on the constructor used. Both constructors pass their target to the base
 * class and then run the same mail check.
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

public class RecoverUser extends PostMethod
{
    private String mail;

    public RecoverUser(
            Country country,
            String mail,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(country, context, onFinishedListener);
        init(mail);
    }

    public RecoverUser(
            String albumCode,
            String mail,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(albumCode, context, onFinishedListener);
        init(mail);
    }

    /**
     * Any address that isValidMail refuses throws InvalidParameterException, so the mail field
     * only ever holds accepted values.
     */
    private void init(String mail) {
        if (!isValidMail(mail)) {
            throw new InvalidParameterException("Invalid mail");
        }
        this.mail = mail;
    }

    @Override
    protected String getURLEncodedForm() {
        String encodedForm = null;
        try {
            encodedForm =
                    "mail=" +
                    URLEncoder.encode(mail, "UTF-8");

        } catch (UnsupportedEncodingException e) {
        }

        return encodedForm;
    }

    @Override
    protected String getURLPath() {
        return "/auth/users/recovery";
    }

}
