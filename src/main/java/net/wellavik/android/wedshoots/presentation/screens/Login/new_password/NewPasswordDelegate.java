/*
 * Carries out a password change and then restores the user's login. manageChangePassword checks
 * connectivity and both inputs, then sends a RestorePassword request with the country, the ac code
 * and the new password. A successful reply with an idPhone is saved to preferences. Then
 * HomeActivity opens if a session is already valid; otherwise the device token is registered and
 * the flow continues with AuthenticateUser for a known album code, or with the album summary.
 * Results reach the screen through the View, which is held for this object's whole life.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_password;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.RestorePassword;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

public class NewPasswordDelegate implements NewPassword.Delegate {
    private NewPassword.View mView;
    private Context mContext;
    private String mAlbumCode;
    private String mCountryCode;
    private String mAC;

    /**
     * The view's context is stored once here. The response handlers use it, not the context passed
     * to manageChangePassword.
     */
    public NewPasswordDelegate(NewPassword.View view, String countryCode, String code, String ac) {
        mView = view;
        mContext = view.getViewContext();
        mCountryCode = countryCode;
        mAlbumCode = code;
        mAC = ac;
    }

    @Override
    public void manageChangePassword(Context mContext, String password, String passwordRepeat) {
        // When offline, it only shows an alert: there is no keyboard hiding, validation or
        // request.
        if (!Utils.hasInternetConnection())
            mView.showAlertDialog(mView.getString(R.string.no_internet_connection_message));
        else {
            Utils.hideKeyboard(mView.getActivityRef());
            String errorMessage = validateFields(password, passwordRepeat);
            if (!TextUtils.isEmpty(errorMessage)) {
                mView.showAlertDialog(errorMessage);
            }
            else
                _changePassword(mContext, password);
        }
    }

    /**
     * The mContext parameter shadows the field, so RestorePassword runs with the caller's context.
     */
    private void _changePassword(Context mContext, String password){
        // Every failure path below hides this dialog. The HomeActivity path hides it too.
        mView.showProgressDialog(R.string.updating_please_wait_ellipsis);
        new RestorePassword(FindCountryByCode.execute(mCountryCode),mAC,password,mContext,onRestorePassword).execute();

    }

    public String validateFields(String password, String passwordRepeat){
        // Equality is checked before length, so a mismatch reports passwords_not_equal even for
        // short texts. Example: "abc" and "abc" match, but 3 < 6, so the
        // login_password_needs_x_characters text is formatted with 6. "abcdef" twice returns the
        // empty string, which means valid.
        if (password.equals(passwordRepeat)){
            int intPwdLength = 6;

            if ((password == null)||(password.length() < intPwdLength)){

                String strReplyMessage = mView.getString(R.string.login_password_needs_x_characters);
                return String.format(strReplyMessage, intPwdLength);
            }
        }else{
            return mView.getString(R.string.passwords_not_equal);
        }
        return "";
    }

    /**
     * on restore password finish listener
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onRestorePassword = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();

            // Success needs no error and a JSONObject result. Anything else, including a reply
            // with neither, is treated as failure. The generic alert then gets the error code as
            // text, or null when there is no error object.
            if (error == null && result instanceof JSONObject) {
                manageRestorePasswordOK(result);
            }
            else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_API_ERROR);
                mView.hideProgressDialog();

                String strCode = (error != null) ? String.valueOf(error.getCode()) : null;
                mView.showAlertDialogGeneric(strCode);
            }
        }
    };


    private void manageRestorePasswordOK(Object result){
        JSONObject jsonObject = (JSONObject) result;
        // optString gives an empty string for a missing idPhone, so such a reply takes the error
        // branch below even though the request itself succeeded.
        String idPhone = jsonObject.optString("idPhone");
        if ((idPhone != null) && (idPhone.compareTo("") != 0)) {
            
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_API_DONE);
            //The user, with the new password, is correct
            //then, the country and the idPhone are in the response
            //save the country Country and idPhone
            String countryCode = AlbumUtils.getCountryCodeFromAlbumOrCountry(mAlbumCode, mCountryCode);

            // These writes come before the session check, so both the HomeActivity path and the
            // re-login path see the new idPhone and ac. optLong stores 0 if acExpireTime is
            // absent.
            AlbumUtils.saveCountryAndIdPhoneInPreferences(mContext, countryCode, idPhone);
            //save idPhone to request album
            PreferenceUtils.saveNewIdPhoneInPreferences(mContext, idPhone);

            //save the new ac and its expire time
            PreferenceUtils.saveACWebsiteInPreferences(mContext, jsonObject.optString("ac"), jsonObject.optLong("acExpireTime"));


            if(!mView.isValidSession()){
                manageRestorePasswordOKWithoutSession(jsonObject);
            }else{
                mView.hideProgressDialog();
                Intent intent = new Intent(mContext, HomeActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task, the
                // activities above it (this screen among them) are finished instead of a new copy
                // being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        }else{
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_API_ERROR);
            mView.hideProgressDialog();
            mView.showAlertDialogGeneric();
        }
    }

    private void manageRestorePasswordOKWithoutSession(JSONObject jsonObject){
        String token = PreferenceSource.with(mContext).getToken();

        // The token is registered with the album code when there is one, or else with the country
        // found from mCountryCode; the other argument is passed as null.
        if (!TextUtils.isEmpty(mAlbumCode)) //Originaly has album code
            mView.loginAndroidDeviceToken(mAlbumCode, null, token);
        else
            mView.loginAndroidDeviceToken(null, FindCountryByCode.execute(mCountryCode), token);

        // With an album code, the flow continues asynchronously in onAuthenticateUserListener.
        // Without one, the reply JSON is kept in DataManager as the user JSON before moving to the
        // album summary.
        if (!TextUtils.isEmpty(mAlbumCode)) {//string is not empty and it's not null
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_API_DONE_ASSOCIATE);
            new AuthenticateUser(mAlbumCode, mContext, onAuthenticateUserListener).execute();
        }
        else {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_API_DONE_ALBUMSELECTOR);
            DataManager.getInstance().setUserJSON(jsonObject);
            mView.getUserAlbumsToSummaryActivity(mAlbumCode, mCountryCode);
        }
    }

    /**
     * On authenticate user listener
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();

            if (error == null && result instanceof JSONObject) {
                manageAuthenticateUserListenerOK(result);
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_ASSOCIATECALL_ERROR);
                mView.hideProgressDialog();
                // system_failure is shown only when the reply has neither a result nor an error;
                // any other failure shows login_failed.
                mView.showAlertForAPIError(null, result == null && error == null ? mContext.getString(R.string.system_failure) : mContext.getString(R.string.login_failed));

            }
        }
    };

    private void manageAuthenticateUserListenerOK(Object result){
        JSONObject jsonResult = (JSONObject) result;
        // The first two branches both need a non-empty album code and differ only in whether
        // DataManager still holds the authenticated album JSON. Both pass
        // onCreateSessionFinishListener so that the view reports back once the session is created.
        if((mAlbumCode != null )&& (mAlbumCode.compareTo("") != 0) && ( DataManager.getInstance().getAuthAlbumJSON() != null)){
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_ASSOCIEATECALL_OK);
            mView.manageCreateSession(jsonResult, mAlbumCode, onCreateSessionFinishListener);

        }else if((mAlbumCode != null ) && (mAlbumCode.compareTo("") != 0) && ( DataManager.getInstance().getAuthAlbumJSON() == null)){
            //the data.instance authAlbum JSON was lost
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_ASSOCIEATECALL_OK);
            mView.manageGlobalAuthAlbumJSONLost(jsonResult, mAlbumCode, null, onCreateSessionFinishListener);
        }else{
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASS_RESET_ASSOCIATECALL_ERROR);
            mView.hideProgressDialog();
            mView.showAlertForAPIError(null, mContext.getString(R.string.system_failure));
        }
    }

    /**
     * On create session finish listener
     */
    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = new SessionManager.OnCreateSessionFinishListener()
    {
        @Override
        public void onFinish(boolean bWithSessionStart) {
            // Closes the flow begun in _changePassword, passing on whether a session was started
            // when returning to the main activity.
            mView.hideProgressDialog();
            mView.returnToMainActivity(mContext, bWithSessionStart);
        }
    };
}
