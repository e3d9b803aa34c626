/*
 * Runs a Facebook login through the Facebook SDK, then fetches the user's profile and reports the
 * outcome to a FacebookLoginCallback. Construct it with an activity or a fragment, then call
 * facebookLogin. The host is expected to pass its activity results to the CallbackManager from
 * getCallbackManager, which exists only after facebookLogin has run. A successful login leads to a
 * Graph /me request for id, name, link and email. The callback receives facebookLoginOK with the
 * JSON and the token string, or facebookLoginKO on cancel, on error or when the response is
 * unusable. Static helpers read string fields from that JSON and build an avatar URL from a user
 * id.
 */
package net.wellavik.android.wedshoots.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import net.wellavik.android.wedshoots.presentation.FacebookLoginCallback;

import org.json.JSONObject;

public class FacebookUtils {

    /**
     * Each constructor sets only one of mActivity and mFragment; the other stays null.
     */
    private AppCompatActivity mActivity; //activity with facebook login
    private Fragment mFragment; //fragment with facebook login
    /**
     * Created again on every facebookLogin call, and null before the first one.
     */
    private CallbackManager mCallbackManager;
    private FacebookLoginCallback mFacebookLoginCallback;

    public FacebookUtils(Fragment fragment, FacebookLoginCallback callback) {
        mFragment = fragment;
        mFacebookLoginCallback = callback;
    }

    public FacebookUtils(AppCompatActivity activity, FacebookLoginCallback callback) {
        mActivity = activity;
        mFacebookLoginCallback = callback;
    }

    /**
     * Returns an empty string for a null or empty id. Otherwise it returns the Graph picture
     * endpoint for that id with the large size, so the id "123" gives a path ending in
     * 123/picture?type=large.
     */
    public static String getFacebookUrlAvatar(String fbId) {
        String sReturn = "";
        if (fbId != null && fbId.compareTo("") != 0) {
            sReturn = "https://graph.facebook.com/" + fbId + "/picture?type=large";
        }
        return sReturn;
    }

    /**
     * Returns "" when the key is absent, when the value is not a String (the ClassCastException is
     * caught) or when jsonObject is null (the NullPointerException is caught).
     */
    public static String getFacebookValueFromJSON(JSONObject jsonObject, String keyToGet) {
        String sReturn = "";
        try {
            if (jsonObject.has(keyToGet)) {
                sReturn = (String) jsonObject.get(keyToGet);
            }
        }
        catch (Exception e) {
            sReturn = "";
        }
        if (sReturn == null) {
            sReturn = "";
        }
        return sReturn;
    }

    /**
     * True only when jsonObject is non-null and holds a "name" value that casts to String. A
     * number or JSON null under that key fails the cast and gives false.
     */
    public static boolean isFacebookJSONValid(JSONObject jsonObject) {
        boolean bReturn = true;
        if (jsonObject != null) {
            try {
                if (jsonObject.has("name")) {
                    String sAvatarFromFacebook = (String) jsonObject.get("name");
                    if (sAvatarFromFacebook == null) {
                        bReturn = false;
                    }
                }
                else {
                    bReturn = false;
                }
            }
            catch (Exception e) {
                bReturn = false;
            }
        }
        else {
            bReturn = false;
        }
        return bReturn;
    }

    public void facebookLogin() {

        mCallbackManager = CallbackManager.Factory.create();
        // Without this logout, the login manager could reuse the previous account instead of
        // asking for one.
        LoginManager.getInstance().logOut(); //To erase last account logged
        // The callback has to be registered before logInWithReadPermissions starts the flow, or
        // the result would have no receiver.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success is not reported here; the callback fires only after the profile request
                // completes.
                getFacebookProfileData(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                if (mFacebookLoginCallback != null) {
                    mFacebookLoginCallback.facebookLoginKO();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mFacebookLoginCallback != null) {
                    mFacebookLoginCallback.facebookLoginKO();
                }
            }
        });
        // If both hosts were set, the activity would win. With neither set, the exception is
        // thrown after the callback has already been registered.
        if (mActivity != null) {
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("email", "public_profile"));
        }
        else if (mFragment != null) {
            LoginManager.getInstance().logInWithReadPermissions(mFragment, Arrays.asList("email", "public_profile"));
        }
        else {
            throw new IllegalArgumentException("FacebookUtils must have a fragment or activity attached.");
        }
    }

    public void getFacebookProfileData(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
            if (mFacebookLoginCallback != null) {
                // A missing token counts as a failure even when the JSON is valid, because
                // facebookLoginOK needs the token string.
                if (isFacebookJSONValid(jsonObject) && accessToken != null) {
                    mFacebookLoginCallback.facebookLoginOK(jsonObject, accessToken.getToken());
                }
                else {
                    mFacebookLoginCallback.facebookLoginKO();
                }
            }
            }

        });
        Bundle parameters = new Bundle();
        // Limits /me to these four fields; isEmailInFacebookUserData reports whether email came
        // back non-empty.
        parameters.putString("fields", "id,name,link,email");
        request.setParameters(parameters);
        // Runs asynchronously, so onCompleted fires later and not before this method returns.
        request.executeAsync();
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }

    /**
     * True only when "email" holds a non-empty string, since getFacebookValueFromJSON turns every
     * failure into "".
     */
    public static boolean isEmailInFacebookUserData(JSONObject jsonObject){
        return !TextUtils.isEmpty(getFacebookValueFromJSON(jsonObject, "email"));
    }
}
