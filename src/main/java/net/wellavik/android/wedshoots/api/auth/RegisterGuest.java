/*
 * Registers a guest account with a POST to /auth/guests/register, and instances can only be
 * created through the nested Builder. The Builder gathers the profile fields and takes a password,
 * a Facebook access token or both. It also sets exactly one target, an album code or a country,
 * which selects the matching private constructor. build checks the mail and that a credential
 * exists, while getURLEncodedForm checks the other required fields when the body is built and
 * appends the optional credentials.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;
import android.text.TextUtils;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.PostMethod;
import net.wellavik.domain.entities.Country;

import timber.log.Timber;

public class RegisterGuest extends PostMethod
{
    // Parameters
    private String facebookAccessToken;
    private String password;
    private String email;
    private String name;
    private String longitude;
    private String latitude;
    private String role;
    /**
     * Boxed value that is unboxed when the body is built, giving newsletter=1 for true and 0 for
     * false.
     */
    private Boolean receiveNewsletter;
    private String appCustomerUserId;

    /**
     * The two private constructors differ only in the target they pass to the base class; only
     * Builder.build calls them.
     */
    private RegisterGuest(
            String albumCode,
            String email,
            String password,
            String facebookAccessToken,
            String name,
            Boolean receiveNewsletter,
            String longitude,
            String latitude,
            String role,
            String appCustomerUserId,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener)
    {
        super(albumCode, context, onFinishedListener);

        this.email = email;
        this.password = password;
        this.facebookAccessToken = facebookAccessToken;
        this.name = name;
        this.receiveNewsletter = receiveNewsletter;
        this.longitude = longitude;
        this.latitude = latitude;
        this.role = role;
        this.appCustomerUserId = appCustomerUserId;
    }

    private RegisterGuest(
            Country country,
            String email,
            String password,
            String facebookAccessToken,
            String name,
            Boolean receiveNewsletter,
            String longitude,
            String latitude,
            String role,
            String appCustomerUserId,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener)
    {
        super(country, context, onFinishedListener);

        this.email = email;
        this.password = password;
        this.facebookAccessToken = facebookAccessToken;
        this.name = name;
        this.receiveNewsletter = receiveNewsletter;
        this.longitude = longitude;
        this.latitude = latitude;
        this.role = role;
        this.appCustomerUserId = appCustomerUserId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so each of these six fields must be non-empty.
     * Password and token are not checked here because build already requires at least one of them.
     */
    private boolean isRequiredDataValid()
    {
        return
                (!TextUtils.isEmpty(email) &&
                 // FacebookAccessToken or Password (or both) -> Optional
                 // Receive Newsletter -> Optional
                 !TextUtils.isEmpty(name) &&
                 !TextUtils.isEmpty(longitude) &&
                 !TextUtils.isEmpty(latitude) &&
                 !TextUtils.isEmpty(role) &&
                 !TextUtils.isEmpty(appCustomerUserId));
    }

    /*
     * Returns url form associated with this method forged with
     * the parameters needed for the request.
     */
    @Override
    protected String getURLEncodedForm()
    {
        String encodedForm = null;
        try {
            // When the check fails, the catch below logs the exception and the method returns
            // null, because encodedForm was never assigned.
            if (!isRequiredDataValid())
                throw new Exception("Invalid data");

            //
            // Following parameters CANNOT be null
            //
            encodedForm =
                    "mail=" +
                    URLEncoder.encode(email, "UTF-8") +
                    "&name=" +
                    URLEncoder.encode(name, "UTF-8") +
                    "&newsletter=" +
                    ((receiveNewsletter) ? 1 : 0) +
                    "&longitude=" +
                    URLEncoder.encode(longitude, "UTF-8") +
                    "&latitude=" +
                    URLEncoder.encode(latitude, "UTF-8") +
                    "&role=" +
                    URLEncoder.encode(role, "UTF-8") +
                    "&appCustomerUserId=" +
                    URLEncoder.encode(appCustomerUserId, "UTF-8");

            //
            // Following parameters CAN be null
            //
            if (!TextUtils.isEmpty(password)) {
                // The password pair is added only when the password is non-empty.
                encodedForm +=  "&password=" + URLEncoder.encode(password, "UTF-8");
            }
            // The token is sent together with a fixed type=facebook_wedshoots pair. With both
            // credentials set, the body carries password, access_token and type.
            if (!TextUtils.isEmpty(facebookAccessToken)) {
                encodedForm +=  "&access_token=" + URLEncoder.encode(facebookAccessToken, "UTF-8");
                encodedForm +=  "&type=facebook_wedshoots";
            }

        } catch (Exception e) {
            // Exceptions from the try, including the validation failure, are logged through Timber
            // and not rethrown. Callers see the failure only as a null return.
            Timber.e(e);
        }

        return encodedForm;
    }



    /**
     * Returns the relative path to be used when
     * forming the full URI to send the POST request
     */
    @Override
    protected String getURLPath()
    {
        return "/auth/guests/register";
    }



    /**
     * The constructor takes the profile fields, and each with... method returns the builder so
     * calls can be chained before build.
     */
    public static class Builder
    {
        private String facebookAccessToken;
        private String password;
        private String albumCode;
        private Country country;
        private String email;
        private String name;
        private String longitude;
        private String latitude;
        private String role;
        private Boolean receiveNewsletter;
        private String appCustomerUserId;
        private Context context;
        private ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener;

        public Builder(
                String email,
                String name,
                String longitude,
                String latitude,
                String role,
                Boolean receiveNewsletter,
                String appCustomerUserId,
                Context context,
                ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
            this.email = email;
            this.name = name;
            this.longitude = longitude;
            this.latitude = latitude;
            this.role = role;
            this.receiveNewsletter = receiveNewsletter;
            this.appCustomerUserId = appCustomerUserId;
            this.context = context;
            this.onResultListener = onResultListener;
        }

        public Builder withFacebookCredentials(String facebookAccessToken) {
            this.facebookAccessToken = facebookAccessToken;
            return this;
        }

        public Builder withPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Album code and country exclude each other: setting one after the other throws
         * IllegalStateException. The guard tests for null, so passing null here leaves withCountry
         * usable.
         */
        public Builder withAlbumCode(String albumCode) {
            if (this.country != null) {
                throw new IllegalStateException("RegisterGuest already has a country set.");
            }
            this.albumCode = albumCode;
            return this;
        }

        public Builder withCountry(Country country) {
            if (this.albumCode != null) {
                throw new IllegalStateException("RegisterGuest already has a album code set.");
            }
            this.country = country;
            return this;
        }

        /**
         * Checks run in order: the mail must pass Method.isValidMail, then the password or the
         * token must be non-empty, then the album code (tested first) or the country picks the
         * constructor. With neither target set, it throws IllegalStateException. For example,
         * withPassword("p").withCountry(c).build() takes the country branch.
         */
        public RegisterGuest build() throws InvalidParameterException, IllegalStateException {
            if (!Method.isValidMail(email)) {
                throw new InvalidParameterException("Invalid mail.");
            }

            if (TextUtils.isEmpty(password) && TextUtils.isEmpty(facebookAccessToken)) {
                throw new InvalidParameterException("No credentials provided.");
            }

            RegisterGuest instance;

            if (this.albumCode != null) {
                instance = new RegisterGuest(albumCode,
                        email,
                        password,
                        facebookAccessToken,
                        name,
                        receiveNewsletter,
                        longitude,
                        latitude,
                        role,
                        appCustomerUserId,
                        context,
                        onResultListener);
            } else if (this.country != null) {
                instance = new RegisterGuest(country,
                        email,
                        password,
                        facebookAccessToken,
                        name,
                        receiveNewsletter,
                        longitude,
                        latitude,
                        role,
                        appCustomerUserId,
                        context,
                        onResultListener);

            } else {
                throw new IllegalStateException("RegisterGuest needs an album code or country set.");
            }

            return instance;
        }
    }
}
