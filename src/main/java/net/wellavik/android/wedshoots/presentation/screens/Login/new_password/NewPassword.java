/*
 * Defines the two sides of the new-password screen. View is what the logic layer may call on the
 * screen: progress and alert dialogs, string lookup, device-token login, session creation and
 * checks, and navigation back to the main screen or on to the album summary. Delegate receives the
 * two passwords typed on the screen and answers through those View calls.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_password;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;

import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.domain.entities.Country;

import org.json.JSONObject;

public interface NewPassword {
    interface View {
        void showProgressDialog(int textId);
        void hideProgressDialog();
        void showAlertDialog(String message);
        void showAlertDialogGeneric();
        void showAlertDialogGeneric(String message);
        Activity getActivityRef();
        Context getViewContext();
        String getString(int id);
        void loginAndroidDeviceToken(String albumCode, Country country, String token);
        void getUserAlbumsToSummaryActivity(String albumCode, String countryCode);
        void returnToMainActivity(Context mContext, boolean bWithSessionStart);
        void manageCreateSession(JSONObject jsonResult, String albumCode, SessionManager.OnCreateSessionFinishListener finishListener);
        void showAlertForAPIError(ProgressBar proressbar, String error_code);
        void manageGlobalAuthAlbumJSONLost(JSONObject jsonResult, String albumCode, ProgressBar pb, SessionManager.OnCreateSessionFinishListener sf);
        boolean isValidSession();
    }

    interface Delegate {
        void manageChangePassword(Context mContext, String password, String passwordRepeat);
    }
}
