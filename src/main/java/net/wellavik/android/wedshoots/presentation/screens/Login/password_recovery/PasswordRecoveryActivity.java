/*
 * Screen where a user enters an email to recover a password. It forwards intent extras, email text
 * changes and the confirmed send to PasswordRecoveryDelegate, and implements the View callbacks
 * that the delegate uses for dialogs, progress and the check icon. A tap on the recover button
 * checks connectivity and the email format before showing a confirmation dialog; only that
 * dialog's positive button starts the request. Opening the screen, back and recover taps are each
 * reported to analytics.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.password_recovery;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class PasswordRecoveryActivity extends BaseActivity implements PasswordRecovery.View {

	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.etEmail)
    EditText etEmail;
	@BindView(R.id.bRecoverPassword)
	Button bRecoverPassword;

	@BindView(R.id.ivEmailCheck)
	ImageView ivEmailCheck;

	private PasswordRecovery.Delegate mPasswordRecoveryDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The delegate must exist before super.onCreate, which may already request intent data.
		mPasswordRecoveryDelegate = new PasswordRecoveryDelegate(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_password_recovery);
		// Binding must follow setContentView, since the binder looks up views of the layout just
		// set, and must precede initTextWatchers, which uses etEmail.
		ButterKnife.bind(this);

        initTextWatchers();
		setCustomFonts();

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_RECOVERY_OPENED);
	}


	@Override
	public boolean isStatusBarWhite() {
		return true;
	}


	@Override
	public void onBackPressed() {
		AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_RECOVERY_BACK_TOUCHED);
		super.onBackPressed();
	}


	@OnClick(R.id.bRecoverPassword)
	public void recoverPassword() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PASSWORD_RECOVERY_RECOVER_TOUCHED);

		manageRecoverPassword();
	}


	@OnClick(R.id.rlBack)
	public void goToBack() {
		// Goes through onBackPressed so the back-row tap and the system back key record the same
		// analytics event.
		onBackPressed();
	}


	@Override
	public void loadIntentData() {}


	@Override
	public void getIntentData() {
		// Runs the delegate's extras parsing, which sets the album and country codes the request
		// later uses.
		mPasswordRecoveryDelegate.getIntentData(getIntent());
	}


	@Override
	public void manageActionBar() {}


	@Override
	public void setCustomFonts() {}


	/**
	 * Returns an empty string when the email is valid and a localized message otherwise; callers
	 * treat only "" as success.
	 */
	@Override
	public String validateFields() {
		String email = (etEmail.getText().toString());

		if(email != null && Method.isValidMail(email)) {
			return "";
		} else {
		    return getString(R.string.login_invalid_mail_recover_password);
        }
	}


    private void initTextWatchers() {
        etEmail.addTextChangedListener(mPasswordRecoveryDelegate.getFilterTextWatcherEmail());
    }


    @Override
    public void hideCheckEditText() {
        hideCheckEditText(this.ivEmailCheck);
    }

    @Override
    public void showCheckEditText() {
        showCheckEditText(this.ivEmailCheck);
    }

	private void manageRecoverPassword() {
		if(Utils.hasInternetConnection()) {

			// The keyboard is hidden before either dialog appears.
			Utils.hideKeyboard(this);

			String validation = validateFields();
			// Any other result is the error text itself and is shown as-is in the alert.
			if(validation != null && validation.compareTo("") == 0) {
				showAlertDialogRecoverPassword();
			} else {
				showAlertDialog(validation);
			}

		} else
			showAlertDialog(getString(R.string.no_internet_connection_message));
	}


	private void showAlertDialogRecoverPassword() {
		// The email is read once here and captured by the send lambda, so edits made while the
		// dialog is open are not sent.
		String mail = (etEmail.getText().toString());

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.password_recovery);
		builder.setMessage(R.string.password_recovery_message);
		builder.setNegativeButton(R.string.close, (dialog, which) -> dialog.dismiss());
		builder.setPositiveButton(R.string.send, (dialog, which) -> mPasswordRecoveryDelegate.manageSelectedPositiveButton(dialog, mail));
		builder.show();
	}


	@Override
	public Context getActivityContext() {
		// Returns the activity itself, which the delegate keeps as its context for strings and for
		// the request.
		return this;
	}
}
