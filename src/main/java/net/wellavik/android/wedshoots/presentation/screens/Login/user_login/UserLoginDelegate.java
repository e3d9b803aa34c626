/*
 * Drives the user login screen by reading the album code, country and prefilled credentials from
 * the launching intent. It tracks the typed email and password through two text watchers and runs
 * either the standard guest login call or the Facebook login call. Both calls end in manageLoginOK
 * on success. That method stores the idPhone, country, web access code and session, then either
 * authenticates the user against the album code or, with only a country, asks the view to fetch
 * the user's albums. Location updates, started and stopped through enableLocation and
 * disableLocation, keep the latest coordinates for the Facebook association path. The album and
 * country codes, credentials and the fromFacebook flag are state shared across these asynchronous
 * callbacks, and most failure paths hide the progress dialog and track an analytics event.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.user_login;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.FacebookLogin;
import net.wellavik.android.wedshoots.api.auth.LoginGuest;
import net.wellavik.android.wedshoots.presentation.FacebookLoginCallback;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

/**
 * Implements UserLogin.Delegate for the view. Every later call works on the values read from the
 * intent at construction, unless a text watcher or listener replaces them.
 */
public class UserLoginDelegate implements UserLogin.Delegate {

    private       UserLogin.View mView;
    private       Context mContext;
    private       boolean bComeFromJoinToWeddingForm     = false;
    private       FacebookLoginCallback mFacebookLoginCallback;
    private       LocationManager       locationManager = null;
    /**
     * Latest fix from locationListener. Both stay 0 until a first location arrives, and both are
     * passed on the Facebook association path.
     */
    private       double                latitude        = 0, longitude = 0;
    /**
     * Start from the intent extras, then the text watchers overwrite them on each keystroke.
     * manageLoginOK hands both to SessionManager when it creates the session.
     */
    private       String                mEmail, mPassword;
    /**
     * Null when the intent had no extras and empty when the extras lacked the key. Every
     * album-code check tests both cases, so either one means there is no access code.
     */
    private       String                mAlbumCode      = null, mCountryCode = null;
    private       String                mTitle          = null;
    private       String                mOwner          = null;
    private       String                mFiance         = null;
    /**
     * Set by the successful login listener just before it calls manageLoginOK, which reads it only
     * to choose between Facebook and standard analytics events.
     */
    private       boolean               fromFacebook    = false;

    /**
     * Order matters here. mContext must come from the view before initLocationManager uses it, and
     * getIntentData fills the codes that every later login call depends on.
     */
    public UserLoginDelegate (FacebookLoginCallback fbCallback, UserLogin.View view) {

        mView = view;
        mContext = mView.getViewContext ( );
        mFacebookLoginCallback = fbCallback;
        getIntentData ( );
        initLocationManager ( );
    }

    public void getIntentData ( ) {

        // When the intent or its extras are null, every field keeps its default: null strings and
        // a false flag.
        Intent extras = mView.getIntent ( );
        if (extras != null && extras.getExtras ( ) != null) {
            bComeFromJoinToWeddingForm = extras.
                    getExtras ( ).
                    getBoolean ("COMES_FROM_JOIN_TO_WEDDING_FORM");
            // Each string extra goes through the same pattern, so a missing key becomes an empty
            // string rather than null. For example, extras holding only access_code "X1" give
            // mAlbumCode "X1", and the country, title, owner, fiance, email and password all
            // become "".
            mAlbumCode = (
                    extras.getExtras ( ).getString ("access_code") != null
            ) ?
                    extras.getExtras ( ).getString ("access_code") : "";
            mCountryCode = (
                    extras.getExtras ( ).getString ("country") != null
            ) ?
                    extras.getExtras ( ).getString ("country") : "";
            mTitle = (
                    extras.getExtras ( ).getString ("title") != null
            ) ?
                    extras.getExtras ( ).getString ("title") : "";
            mOwner = (
                    extras.getExtras ( ).getString ("owner") != null
            ) ?
                    extras.getExtras ( ).getString ("owner") : "";
            mFiance = (
                    extras.getExtras ( ).getString ("fiance") != null
            ) ?
                    extras.getExtras ( ).getString ("fiance") : "";
            mEmail = (
                    extras.getExtras ( ).getString ("email") != null
            ) ?
                    extras.getExtras ( ).getString ("email") : "";
            mPassword = (
                    extras.getExtras ( ).getString ("password") != null
            ) ?
                    extras.getExtras ( ).getString ("password") : "";
        }
    }

    @Override
    public boolean comesFromAccessCode ( ) {

        // True only for a non-empty code. Null (no extras) and "" (key absent) both give false.
        return (
                mAlbumCode != null && mAlbumCode.compareTo ("") != 0
        );
    }

    private void initLocationManager ( ) {

        // The system LocationManager is fetched once here, and enableLocation and disableLocation
        // both use this same instance.
        locationManager = (LocationManager) mContext.getSystemService (Context.LOCATION_SERVICE);
    }

    @Override
    public void disableLocation ( ) {
        // Unregisters the same listener instance that enableLocation registered. Any exception
        // from removeUpdates is caught and ignored, so a call made before updates were requested
        // has no visible effect.
        try {
            locationManager.removeUpdates (locationListener);
        } catch (Exception ex) {
        }
    }

    @Override
    public TextWatcher getFilterTextWatcherEmail ( ) {

        // Returns the same watcher instance on every call. Once attached, it keeps mEmail and the
        // email check mark in step with the field.
        return filterTextWatcherEmail;
    }

    @Override
    public TextWatcher getFilterTextWatcherPassword ( ) {

        // Same pattern as the email watcher, applied to mPassword and the password check mark.
        return filterTextWatcherPassword;
    }

    @Override
    public void enableLocation ( ) {

        // Registers the one listener with each provider that is enabled right now, asking for
        // updates at most every 5000 ms and only after 1000 m of movement. A provider that is
        // disabled at this moment is skipped and not requested again here.
        List<String> providers = locationManager.getAllProviders ( );
        if (providers != null) for (String provider : providers) {
            if (locationManager.isProviderEnabled (provider)) {
                locationManager.requestLocationUpdates
                        (provider, 5000, 1000, locationListener);
            }
        }
    }

    @Override
    public String getEmail ( ) {
        return mEmail;
    }

    //----------------------------------------------------------------------------------------------
    // MANAGE LISTENERS:
    //----------------------------------------------------------------------------------------------

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onLoginGuestListener = new 
            ResultAsyncTask.OnResultListener<JSONRPCResponse> ( ) {

                // Success needs both a null error and a JSONObject result. A null error with any
                // other result still goes to the failure branch.
                @Override
                public void onResult
                        (ResultAsyncTask<JSONRPCResponse> asyncTask,
                         JSONRPCResponse               result)
                {
                    JSONRPCResponse.Error error = result.getError ( );
                    Object resultObject = result.getResult ( );

                    if (error == null && resultObject instanceof JSONObject) {
                        // Set before manageLoginOK so that its analytics events count as a
                        // standard login.
                        fromFacebook = false;
                        manageLoginOK (resultObject, "Standard");
                    } else {
                        mView.hideProgressDialog ( );
                        // Error code 21300 gets its own analytics event and the
                        // invalid-credentials message. Any other failure shows the generic dialog
                        // with the code as text: for example, an error with code 500 passes "500",
                        // and no error object passes null.
                        if (error != null && error.getCode ( ) == 21300) {
                            // Invalid email or password.
                            AnalyticsCompanion.
                                    INSTANCE.
                                    track
                                    (
                                            TrackingEvent.
                                                    USER_LOGIN_LOGIN_CALL_ERROR_USER_NOT_FOUND_OR_MAIL_PASS
                                    );
                            mView.showAlertDialog
                                    (R.string.login_invalid_email_or_password_login);
                        } else {
                            // Any other login error.
                            AnalyticsCompanion.
                                    INSTANCE.
                                    track
                                    (
                                            TrackingEvent.USER_LOGIN_LOGIN_CALL_ERROR
                                    );
                            mView.showAlertDialogGeneric
                                    ((error != null) ? String.valueOf (error.getCode ( )) : null);
                        }
                    }
                }
            };

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateUserListener = new 
            ResultAsyncTask.OnResultListener< JSONRPCResponse> ( ) {

                @Override
                public void onResult
                        (ResultAsyncTask<JSONRPCResponse> asyncTask,
                         JSONRPCResponse               result)
                {
                    // Uses the same success test as the login listeners. On failure, the alert
                    // text depends on what came back.
                    JSONRPCResponse.Error error = result.getError ( );
                    Object resultObject = result.getResult ( );
                    if (error == null && resultObject instanceof JSONObject) {
                        manageAuthenticateUserListenerOK (resultObject);
                    } else {
                        AnalyticsCompanion.
                                INSTANCE.
                                track
                                (
                                        TrackingEvent.USER_LOGIN_ASSOCIATE_CALL_ERROR
                                );
                        mView.hideProgressDialog ( );

                        // system_failure is chosen only when the call returned neither a result
                        // nor an error. Any error, or a result that is not a JSONObject, gives
                        // login_failed.
                        mView.showAlertForAPIError
                        (
                                mView.getPbProgress ( ),
                                (resultObject == null
                                        &&
                                        error == null) ?
                                        (
                                                mContext.
                                                        getString (R.string.system_failure)
                                        ) :
                                        (
                                                mContext.
                                                        getString (R.string.login_failed)
                                        )
                        );
                    }
                }
            };

    private SessionManager.OnCreateSessionFinishListener 
            onCreateSessionFinishListener = new 
            SessionManager.OnCreateSessionFinishListener ( ) {

                @Override
                public void onFinish (boolean createSessionOk) {

                    // Ends the session-creation flow. The dialog is hidden first, then the view
                    // returns to the main activity with the outcome, whether the session was
                    // created or not.
                    mView.hideProgressDialog ( );
                    mView.returnToMainActivity (mContext, createSessionOk);
                }
            };

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onFacebookLoginListener = new 
            ResultAsyncTask.OnResultListener<JSONRPCResponse> ( ) {

        @Override
        public void onResult
                (
                        ResultAsyncTask<JSONRPCResponse> asyncTask,
                        JSONRPCResponse result
                )
        {

            JSONRPCResponse.Error error = result.getError ( );
            Object resultObject = result.getResult ( );

            if (error == null && resultObject instanceof JSONObject) {
                // fromFacebook is set first so that manageLoginOK tracks Facebook events instead
                // of standard ones.
                fromFacebook = true;
                manageLoginOK (resultObject, "Facebook");

            } else {
                // Error 24100 is the only failure that looks at the Facebook user data. The cast
                // holds because this listener is only handed to FacebookLogin instances, in
                // facebookLoginOK.
                if (error != null && error.getCode ( ) == 24100) {
                    FacebookLogin fbLogin = (FacebookLogin) asyncTask;
                    JSONObject jsonFacebook = fbLogin.getFacebookUserData ( );
                    boolean emailInFacebookData =
                            FacebookUtils.isEmailInFacebookUserData (jsonFacebook);
                    // With an email, the flow moves to the legal terms screen with the codes and
                    // the current coordinates, which are 0,0 if no fix has arrived yet. The
                    // progress dialog is not hidden on this path.
                    if (emailInFacebookData) {
                        //User does not exist with its facebook_id or its email -> Association.
                        AnalyticsCompanion.
                                INSTANCE.
                                track
                                (
                                        TrackingEvent.
                                                USER_LOGIN_FACEBOOK_CALL_ERROR_USER_DOES_NOT_EXIST
                                );
                        mView.openLegalTermsFacebookActivity (
                                fbLogin,
                                mAlbumCode,
                                mCountryCode,
                                longitude,
                                latitude);
                    } else {
                        //User does not exist and Facebook user data has no email.
                        mView.hideProgressDialog ( );
                        // Without an email, the Facebook data and the access token go back through
                        // the callback given to the constructor, after the dialog has been hidden.
                        mFacebookLoginCallback.
                                facebookLoginWithoutMail
                                (
                                        jsonFacebook,
                                        fbLogin.getAccessToken ( )
                                );
                    }
                } else {
                    // Also covers a null error with a non-JSONObject result. In that case the
                    // generic dialog receives null as its code text.
                    AnalyticsCompanion.
                            INSTANCE.
                            track
                            (
                                    TrackingEvent.USER_LOGIN_FACEBOOK_CALL_ERROR
                            );
                    mView.hideProgressDialog ( );
                    mView.showAlertDialogGeneric
                            (
                                    (
                                            error != null
                                    ) ? String.
                                            valueOf (error.getCode ( )) : null
                            );
                }
            }
        }
    };

    private TextWatcher filterTextWatcherEmail = new TextWatcher ( ) {

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {

            // mEmail follows every change, valid or not. The check mark shows only for a non-empty
            // string that Method.isValidMail accepts.
            String value = Utils.getTextFromCharsequence (s);
            mEmail = value;
            if (
                    value.length ( ) > 0 && Method.isValidMail (value)
                    )
            {

                // EMAIL and PASSWORD tell the view which field's check mark changes.
                mView.showCheckEditText (UserLogin.View.EMAIL);
            } else {
                mView.hideCheckEditText (UserLogin.View.EMAIL);
            }
        }

        @Override
        public void afterTextChanged (Editable s) { }
    };

    private TextWatcher filterTextWatcherPassword = new TextWatcher ( ) {

        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count) {

            String value = Utils.getTextFromCharsequence (s);
            // The check is on length alone: a value exactly OLD_PASSWORD_MIN_LENGTH long shows the
            // mark, and one character shorter hides it.
            mPassword = value;
            if (value.length ( ) >= Constants.PasswordPolicy.OLD_PASSWORD_MIN_LENGTH) {
                mView.showCheckEditText (UserLogin.View.PASSWORD);
            } else {
                mView.hideCheckEditText (UserLogin.View.PASSWORD);
            }
        }

        @Override
        public void afterTextChanged (Editable s) { }
    };

    private LocationListener locationListener = new LocationListener ( ) {
        @Override
        public void onLocationChanged (Location location) {

            // Only the newest fix is kept. The status and provider callbacks below leave the
            // coordinates unchanged.
            latitude = location.getLatitude ( );
            longitude = location.getLongitude ( );
        }

        @Override
        public void onStatusChanged (String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled (String provider) {

        }

        @Override
        public void onProviderDisabled (String provider) {

        }
    };

    //----------------------------------------------------------------------------------------------
    // METHOD TO CALL THE API:
    //----------------------------------------------------------------------------------------------

    private void manageLoginOK (Object result , String loginType) {

        //Login done correctly
        JSONObject json = (JSONObject) result;
        // We get idPhone
        String idPhone = json.optString ("idPhone");
        // optString gives an empty string when idPhone is absent. A response without it therefore
        // falls to the else branch and counts as a failed login, even though the call returned a
        // JSONObject.
        if (idPhone != null && idPhone.compareTo ("") != 0) {
            if (fromFacebook)
                AnalyticsCompanion.
                        INSTANCE.
                        track
                        (
                                TrackingEvent.USER_LOGIN_FACEBOOK_CALL_OK
                        );
            else
                AnalyticsCompanion.
                        INSTANCE.
                        track
                        (
                                TrackingEvent.USER_LOGIN_LOGIN_CALL_OK
                        );
            // The country saved with the idPhone comes from the same AlbumUtils helper that _login
            // uses to pick the login country.
            String countryCode = AlbumUtils.
                    getCountryCodeFromAlbumOrCountry
                            (
                                    mAlbumCode,
                                    mCountryCode
                            );
            AlbumUtils.saveCountryAndIdPhoneInPreferences
                    (
                            mContext,
                            countryCode,
                            idPhone
                    );
            // We save it in preferences
            PreferenceUtils.saveNewIdPhoneInPreferences (mContext, idPhone);
            // We save "AC" of desktopWeb
            PreferenceUtils.saveACWebsiteInPreferences (mContext, json.optString ("ac"), json.optLong ("acExpireTime"));
            // We save userData in DataManager, and idUser and Token in preferences.
            SessionManager.createSessionFromJSON
                    (mContext, null, json, mEmail, mPassword, json.optString ("id"), null);
            // Once we have saved the idPhone and iduser in DataManager / preferences, call loginAndoridDeviceToken service.
            String token = PreferenceSource.with (mContext).getToken ( );
            // The device-token call gets the album code when there is one, and otherwise the
            // country that FindCountryByCode finds for mCountryCode. The token is read only after
            // createSessionFromJSON has stored the session.
            if (
                    mAlbumCode != null && mAlbumCode.compareTo ("") != 0
                    )
            { mView.loginAndroidDeviceToken (mAlbumCode, null, token); }
            else { mView.loginAndroidDeviceToken (null, FindCountryByCode.execute (mCountryCode), token); }
            // With an album code, the user still has to be associated with that album, so
            // AuthenticateUser runs and its listener decides the next screen. Without one, the
            // user JSON goes to DataManager and the view fetches the albums while the progress
            // dialog stays visible.
            if (
                    mAlbumCode != null && mAlbumCode.compareTo ("") != 0
                    )
            {
                // The user has logged with an access Code and the login was succesfull: call authenticateUser service.
                if (fromFacebook)
                    AnalyticsCompanion.
                            INSTANCE.
                            track
                            (
                                    TrackingEvent.USER_LOGIN_FACEBOOK_CALL_OK_ASSOCIATE
                            );
                else
                    AnalyticsCompanion.
                            INSTANCE.
                            track
                            (
                                    TrackingEvent.USER_LOGIN_LOGIN_CALL_OK_ASSOCIATE
                            );
                AuthenticateUser authenticateUserApiCall = new AuthenticateUser
                        (
                                mAlbumCode,
                                mContext,
                                onAuthenticateUserListener
                        );
                // Runs asynchronously, and the result arrives at onAuthenticateUserListener.
                authenticateUserApiCall.execute ( );
            } else {
                // The user has logged with a country code and the login was successfull.
                if (fromFacebook)
                    AnalyticsCompanion.
                            INSTANCE.
                            track
                            (
                                    TrackingEvent.USER_LOGIN_FACEBOOK_CALL_OK_ALBUM_SELECTOR

                            );
                else
                    AnalyticsCompanion.
                            INSTANCE.
                            track
                            (
                                    TrackingEvent.USER_LOGIN_LOGIN_CALL_OK_ALBUM_SELECTOR
                            );
                // Save user data in DataManager.
                DataManager.getInstance ( ).setUserJSON (json);
                // Fetch user albums info:
                mView.getUserAlbumsToSummaryActivity (mAlbumCode, mCountryCode);
                // The progress dialog is not hidden here.
            }
        } else {
            // Tracked as an error of the matching login type, because a response without an
            // idPhone cannot be used.
            if (fromFacebook)
                AnalyticsCompanion.
                        INSTANCE.
                        track
                        (
                                TrackingEvent.USER_LOGIN_FACEBOOK_CALL_ERROR
                        );
            else
                AnalyticsCompanion.
                        INSTANCE.
                        track
                        (
                                TrackingEvent.USER_LOGIN_LOGIN_CALL_ERROR
                        );
            // IdPhone not retrieved.
            mView.hideProgressDialog ( );
            mView.showAlertDialogGeneric ( );
        }
    }

    /**
     * Called only from onAuthenticateUserListener after it has checked that the result is a
     * JSONObject, which is why the cast below holds.
     */
    private void manageAuthenticateUserListenerOK (Object result) {

        JSONObject albumJSON = (JSONObject) result;
        // There are three outcomes. With an album code and a stored auth album JSON, the view
        // creates the session directly. With an album code but no stored JSON, the view handles
        // the lost-JSON case. Both receive onCreateSessionFinishListener to finish. Without an
        // album code, only an error alert is shown.
        if (
                mAlbumCode != null
                        && mAlbumCode.compareTo ("") != 0
                        && DataManager.getInstance ( ).
                        getAuthAlbumJSON ( ) != null
                )
        {

            AnalyticsCompanion.
                    INSTANCE.
                    track
                    (
                            TrackingEvent.USER_LOGIN_ASSOCIATE_CALL_OK
                    );
            mView.manageCreateSession
                    (
                            albumJSON,
                            mAlbumCode,
                            onCreateSessionFinishListener
                    );
        } else if (
                mAlbumCode != null && mAlbumCode.compareTo ("") != 0
                        && DataManager.getInstance ( ).getAuthAlbumJSON ( ) == null
                )
        {
            // Tracked as a success like the first branch, because the association call itself
            // returned a valid result.
            AnalyticsCompanion.
                    INSTANCE.
                    track
                    (
                            TrackingEvent.USER_LOGIN_ASSOCIATE_CALL_OK
                    );
            mView.manageGlobalAuthAlbumJSONLost
                    (
                            albumJSON,
                            mAlbumCode,
                            mView.getPbProgress ( ),
                            onCreateSessionFinishListener
                    );
        } else {
            // Reached only when mAlbumCode is null or empty at the moment the result arrives.
            AnalyticsCompanion.
                    INSTANCE.
                    track
                    (
                            TrackingEvent.USER_LOGIN_ASSOCIATE_CALL_ERROR
                    );
            mView.hideProgressDialog ( );
            // No access code available.
            mView.showAlertForAPIError
                    (
                            mView.getPbProgress ( ),
                            mContext.getString (R.string.system_failure)
                    );
        }
    }

    @Override
    public void facebookLoginOK (JSONObject jsonFacebook, String token) {

        AnalyticsCompanion.
                INSTANCE.
                track
                (
                        TrackingEvent.USER_LOGIN_FACEBOOK_SDK_OK
                );
        // The dialog shown here stays up through the API call. It is hidden by the listener's
        // failure paths or by onCreateSessionFinishListener, but not on the legal-terms or
        // album-fetch paths.
        mView.showProgressDialogLogin (R.string.login_loading);
        FacebookLogin fbLogin;
        // Logs in against the album code when one exists, otherwise against the country found for
        // mCountryCode. For example, mAlbumCode "" with mCountryCode taken from the intent uses
        // the country form.
        if (
                mAlbumCode != null && mAlbumCode.compareTo ("") != 0
                )
        {
            fbLogin = new FacebookLogin
                    (
                            mAlbumCode,
                            token,
                            jsonFacebook,
                            mContext,
                            onFacebookLoginListener
                    );
        } else {
            fbLogin = new FacebookLogin
                    (
                            FindCountryByCode.execute (mCountryCode),
                            token,
                            jsonFacebook,
                            mContext,
                            onFacebookLoginListener
                    );
        }
        fbLogin.execute ( );
    }

    @Override
    public void _login (String login, String password) {

        // Unlike facebookLoginOK, this always sends a country. AlbumUtils derives a code from the
        // album code or the country code, and FindCountryByCode turns it into the value LoginGuest
        // takes.
        String country = AlbumUtils.
                 getCountryCodeFromAlbumOrCountry
                        (
                                mAlbumCode,
                                mCountryCode
                        );
        // The credentials come from the caller. The session created later stores mEmail and
        // mPassword, the values the text watchers hold.
        LoginGuest loginApiCall = new LoginGuest
                (
                        FindCountryByCode.execute (country),
                        login,
                        password,
                        mContext,
                        onLoginGuestListener
                );
        // The result arrives at onLoginGuestListener, which continues to manageLoginOK on success.
        loginApiCall.execute ( );
    }

    @Override
    public String getAlbumCode ( ) {
        // May be null when the intent had no extras. comesFromAccessCode is the test that handles
        // both null and empty.
        return mAlbumCode;
    }

    @Override
    public String getCountryCode ( ) {
        return mCountryCode;
    }

    /**
     * Like the other intent values, null without extras and empty when the key was absent.
     */
    @Override
    public String getTitle ( ) { return mTitle; }

    @Override
    public String getOwner ( ) {
        return mOwner;
    }

    @Override
    public String getFiance ( ) {
        return mFiance;
    }
}
