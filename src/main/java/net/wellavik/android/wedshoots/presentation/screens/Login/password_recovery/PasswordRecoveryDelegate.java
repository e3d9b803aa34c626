/*
 * Holds the password recovery logic behind PasswordRecovery.View. It toggles the email check icon
 * as the text changes, stores the country and album codes from the launching intent, and after the
 * user confirms sends a RecoverUser request keyed by the country or, failing that, by the album
 * code. The result callback records analytics, shows a success message when there is no error, and
 * hides the progress dialog on both paths. getIntentData must run before the positive button is
 * pressed for a request to be sent.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.password_recovery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.RecoverUser;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class PasswordRecoveryDelegate implements PasswordRecovery.Delegate {

	/**
	 * Both codes stay null until getIntentData sees extras; after that, a missing extra becomes
	 * "".
	 */
	private String mAlbumCode;
    private String mCountryCode;

	private PasswordRecovery.View mView;
	private Context mContext;

    /**
     * A single watcher instance, handed out by getFilterTextWatcherEmail and attached to the email
     * field.
     */
    private TextWatcher filterTextWatcherEmail = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            String value = Utils.getTextFromCharsequence(text);

            // The length check skips validation for empty text, which simply hides the icon.
            if(value.length() > 0 && Method.isValidMail(value))
                mView.showCheckEditText();
            else
                mView.hideCheckEditText();
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

	public PasswordRecoveryDelegate(PasswordRecovery.View view) {
		this.mView = view;
		// The view must already return a usable context at construction time; the activity passes
		// itself.
		this.mContext = view.getActivityContext();
	}


	@Override
	public void manageSelectedPositiveButton(DialogInterface dialog, String mail) {
		if(Utils.hasInternetConnection()) {
		        // The listener only forwards the response, so all result handling stays in
		        // manageRecoverUserResult.
		        ResultAsyncTask.OnResultListener<JSONRPCResponse> listenerRecoverPassword = (task, result) -> manageRecoverUserResult(result);
			    mView.showProgressDialogLogin(R.string.login_progress_recover_password);
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_RECOVERY_RECOVER_STARTED);

                // A country code takes precedence over an album code.
                if (!TextUtils.isEmpty(mCountryCode)) {
                    Country country = FindCountryByCode.execute(mCountryCode);
                    new RecoverUser(country, mail,
                            mContext, listenerRecoverPassword).execute();
                } else if (!TextUtils.isEmpty(mAlbumCode)) {
                    new RecoverUser(mAlbumCode, mail, mContext, listenerRecoverPassword).execute();
                } else {
                    mView.hideProgressDialog();
                }
			
			// The confirmation dialog is dismissed whichever branch ran; without a connection it
			// stays open behind the alert.
			dialog.dismiss();
		} else {
			mView.showAlertDialog(mContext.getString(R.string.no_internet_connection_message));
		}
	}
	
	
	private void manageRecoverUserResult(JSONRPCResponse result) {
		// On error only the analytics event is recorded; no message is shown here.
		if(result.getError() != null) {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_RECOVERY_RECOVER_ERROR);

		} else {
			// Stores the album code only when one was present; a country-only request leaves
			// DataManager untouched.
			if(!TextUtils.isEmpty(mAlbumCode))
				DataManager.getInstance().setAlbumCodeInForgetPassword(mAlbumCode);

            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_RECOVERY_RECOVER_OK);

			mView.showAlertDialog(mContext.getString(R.string.login_recover_password_success));
		}
		
		// Runs on both paths, closing the progress dialog opened in manageSelectedPositiveButton.
		mView.hideProgressDialog();
	}


	@Override
	public void getIntentData(Intent intent) {
		if(intent != null && intent.getExtras() != null) {
		    // For example, extras with country "es" and no access_code give mCountryCode "es" and
		    // mAlbumCode "", so the country path is taken.
		    this.mCountryCode = (intent.getExtras().getString("country") != null) ? intent.getExtras().getString("country") : "";
			this.mAlbumCode = (intent.getExtras().getString("access_code") != null) ? intent.getExtras().getString("access_code") : "";
		}
	}


    @Override
    public TextWatcher getFilterTextWatcherEmail() {
        return filterTextWatcherEmail;
    }
}
