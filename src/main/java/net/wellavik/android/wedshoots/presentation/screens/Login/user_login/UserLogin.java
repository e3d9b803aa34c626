/*
 * Defines the two-way contract for the user login screen. Delegate is what the screen calls for
 * intent data, text watchers, email login, Facebook results and location start and stop. View is
 * what the delegate calls back to show checks, progress and dialogs, create sessions and navigate.
 * The screen creates its delegate, passes credentials and Facebook results into it, and gets
 * updates back through View methods.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.user_login;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.widget.ProgressBar;

import net.wellavik.android.wedshoots.api.auth.FacebookLogin;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.domain.entities.Country;

import org.json.JSONObject;

public interface UserLogin {

    /**
     * The screen calls these for the country, email, album code and header texts, and to hand over
     * login, Facebook session and location work.
     */
    interface Delegate {
        String getCountryCode();
        String getEmail();
        String getAlbumCode();
        String getTitle();
        String getOwner();
        String getFiance();
        TextWatcher getFilterTextWatcherEmail();
        TextWatcher getFilterTextWatcherPassword();
        boolean comesFromAccessCode();
        void _login(String strEmail, String strPassword);
        void facebookLoginOK(JSONObject user, String aToken);
        void enableLocation();
        void disableLocation();
    }

    interface View {

        /**
         * Selectors passed to showCheckEditText and hideCheckEditText to choose the email or
         * password check icon; the activity ignores any other value.
         */
        int EMAIL = 50;
        int PASSWORD = 51;

        void showCheckEditText(int iViewCheck);
        void hideCheckEditText(int iViewCheck);

        void showProgressDialogLogin(int strMessage);
        void getUserAlbumsToSummaryActivity(String strEmail, String blankInfo);

        ProgressBar getPbProgress();
        void manageCreateSession(JSONObject user, String aToken, SessionManager.OnCreateSessionFinishListener aOnCreateSessionFinishListener);
        void manageGlobalAuthAlbumJSONLost(JSONObject user, String aToken, ProgressBar pbProgress, SessionManager.OnCreateSessionFinishListener aOnCreateSessionFinishListener);
        void showAlertForAPIError(ProgressBar pbProgress, String message);
        void showAlertDialogGeneric();
        void showAlertDialogGeneric(String strMessage);
        void openLegalTermsFacebookActivity(FacebookLogin aFacebookLogin, String aToken, String idCountry, double longitude, double latitude);
        void loginAndroidDeviceToken(String descriptionCodeLanguages, Country country, String idCountry);
        Intent getIntent();

        void showAlertDialog(int strMessage);
        void hideProgressDialog();

        Context getViewContext();
        void returnToMainActivity(Context viewContext, boolean firstProfileShow);

    }

}
