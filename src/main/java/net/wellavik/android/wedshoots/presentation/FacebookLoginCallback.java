/*
 * Receives one of three Facebook login outcomes: success with user data and token, failure, or
 * success without an email.
 */
package net.wellavik.android.wedshoots.presentation;

import org.json.JSONObject;

public interface FacebookLoginCallback {

    void facebookLoginOK(JSONObject userData, String accessToken);
    void facebookLoginKO();
    void facebookLoginWithoutMail(JSONObject userData, String accessToken);


}
