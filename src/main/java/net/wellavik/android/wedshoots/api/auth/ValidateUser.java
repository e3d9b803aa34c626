/*
 * Posts a name, a mail and a password to /auth/guests/validate, targeting either a country or an
 * album code. Both constructors hand the target to the base class and then run initialize. As a
 * result every instance holds a non-null name and password and a mail that isValidMail accepts.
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

public class ValidateUser extends PostMethod
{
    private String name;
    private String mail;
    private String password;



    public ValidateUser(
            Country country,
            String name,
            String mail,
            String password,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(country, context, onFinishedListener);

        initialize(name, mail, password);
    }

    public ValidateUser(
            String albumCode,
            String name,
            String mail,
            String password,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener) {
        super(albumCode, context, onFinishedListener);

        initialize(name, mail, password);
    }

    /**
     * Checks run in the order name, mail, password, and the first failure throws with its own
     * message. Fields are assigned only after all three pass, so a rejected call sets none of
     * them. Empty name or password strings are accepted.
     */
    private void initialize(String name, String mail, String password) {
        if (name == null) {
            throw new InvalidParameterException("name is null");
        }
        if (!isValidMail(mail)) {
            throw new InvalidParameterException("Invalid mail");
        }
        if (password == null) {
            throw new InvalidParameterException("password is null");
        }

        this.name = name;
        this.mail = mail;
        this.password = password;
    }



    @Override
    protected String getURLEncodedForm()
    {
        String encodedForm = null;
        try {
            // Encode and compile the parameters
            encodedForm =
                    "name=" +
                    URLEncoder.encode(name, "UTF-8") +
                    "&mail=" +
                    URLEncoder.encode(mail, "UTF-8") +
                    "&password=" +
                    URLEncoder.encode(password, "UTF-8");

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
        return "/auth/guests/validate";
    }
}
