/*
 * Step 1 of new-wedding registration, for the case where the incoming extras carry a name, an id
 * and an access token but no email. The user completes name, email and password. Text watchers
 * show a check icon next to each field while its input passes a simple rule. Pressing next checks
 * connectivity, runs validateFields and then the remote ValidateUser call. Its listener opens
 * NewWeddingStep2Activity with the form values plus the token, avatar URL and country taken from
 * the incoming intent. Other outcomes lead to an error dialog, or, for a duplicate email, to an
 * offer to close this screen. Analytics events record when the screen opens, each back press and
 * each validation outcome.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.ValidateUser;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

public class NewWeddingStep1WithoutFacebookMailActivity extends BaseActivity {

    /**
     * These three values and mCountryCode come from getIntentData. They become "" when the extras
     * exist but lack the key, and they stay null when there are no extras.
     */
    private String mFacebookAccessToken;
    private String mFacebookId;
    private String mFacebookName;

    /**
     * Kept as a code. It is turned into a country object only when register builds the
     * ValidateUser call.
     */
    private String mCountryCode;

    /**
     * These six fields are filled by ButterKnife.bind in onCreate and are null before that.
     */
    @BindView(R.id.etNameRegister)
    EditText           etNameRegister;
    @BindView(R.id.etEmailRegister)
    EditText           etEmailRegister;
    @BindView(R.id.etPasswordRegister)
    EditText           etPasswordRegister;
    @BindView(R.id.ivNameRegisterCheck)
    ImageView          ivNameRegisterCheck;
    @BindView(R.id.ivEmailRegisterCheck)
    ImageView          ivEmailRegisterCheck;
    @BindView(R.id.ivPasswordRegisterCheck)
    ImageView          ivPasswordRegisterCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before binding, and binding has to finish before
        // initTextWatchers. Otherwise the fields would still be null.
        setContentView(R.layout.activity_married_fb_without_mail);
        ButterKnife.bind(this);

        initTextWatchers();

        // The name watcher is already attached at this point, so a non-empty name from the extras
        // shows the name check icon at once.
        etNameRegister.setText(mFacebookName);

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_OPENED);
    }

    @Override
    public void onBackPressed() {
        // The event is tracked before the activity starts finishing.
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_BACK_TOUCHED);
        super.onBackPressed();
    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public void getIntentData() {
        // Every extra is read with a "" default, so a missing key gives an empty string and not
        // null.
        Intent intentFrom = getIntent();
        if (intentFrom != null) {
            Bundle bundle = intentFrom.getExtras();
            if (bundle != null) {
                mCountryCode = bundle.getString("country", "");

                mFacebookName = bundle.getString("new_wedding_name", "");
                mFacebookId = bundle.getString("new_wedding_id", "");
                mFacebookAccessToken = bundle.getString("new_wedding_access_token", "");
            }
        }
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public String validateFields() {
        // An empty result means the form is valid. Any other value is the message to show the
        // user.
        String validate = "";
        String nameAux = Utils.getEditTextText(etNameRegister);
        // The name is checked first, so an empty name hides any email or password problem until it
        // is filled in.
        if (nameAux.length() < 1) {
            return getString(R.string.login_name_empty);
        }
        String email = etEmailRegister.getText().toString();
        String password = etPasswordRegister.getText().toString();

        validate = getFormErrorMessage(email, password, true);
        // A null or empty message from getFormErrorMessage counts as no error.
        if (validate != null && validate.compareTo("") != 0) {
            return validate;
        }
        return "";
    }

    @OnClick(R.id.back)
    public void goToBack() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_BACK_TOUCHED);
        // Calling super directly skips this class's onBackPressed, so the back event is tracked
        // once and not twice.
        super.onBackPressed();
    }

    /**
     * Builds the extras for step 2. The name, email and password come from the form. The token and
     * the country code are the values received in getIntentData.
     */
    private void addParamsToIntentForStep2ForRegisterNormal(Intent intentTo) {
        String name = etNameRegister.getText().toString();
        String email = etEmailRegister.getText().toString();
        String password = etPasswordRegister.getText().toString();

        intentTo.putExtra("new_wedding_name", name);
        intentTo.putExtra("new_wedding_email", email);
        intentTo.putExtra("new_wedding_password", password);
        intentTo.putExtra("new_wedding_access_token", mFacebookAccessToken);

        // The avatar extra is added only when a non-empty URL was derived from mFacebookId, so
        // step 2 may receive no facebook_avatar_url at all.
        String avatarUrl = FacebookUtils.getFacebookUrlAvatar(mFacebookId);

        if (!TextUtils.isEmpty(avatarUrl)) {
            intentTo.putExtra("facebook_avatar_url", avatarUrl);
        }

        intentTo.putExtra("country", mCountryCode);
    }

    @OnClick(R.id.rlNext)
    protected void register() {
        // With no connection, the user gets a message and the form is not validated at all.
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        } else {
            // The keyboard is closed before any dialog appears, so the dialog is not hidden behind
            // it.
            Utils.hideKeyboard(this);
            String validate = validateFields();
            // Any message other than "" stops the flow here, before the progress dialog is shown.
            if (validate == null || (validate != null && validate.compareTo("") != 0)) {
                showAlertDialog(validate);
                return;
            } else {
                // The progress dialog stays up while the request runs. The listener hides it on
                // each failure path.
                showProgressDialogLogin(R.string.login_loading);
                String password = etPasswordRegister.getText().toString();
                ValidateUser validateUser = new ValidateUser(FindCountryByCode.execute(mCountryCode), etNameRegister.getText().toString(),
                        etEmailRegister.getText().toString(), password, this, onValidateUserListener);
                // The call runs asynchronously, and its outcome arrives in onValidateUserListener.
                validateUser.execute();
                return;
            }
        }
    }

    /**
     * The listener passes only when there is no error object and the result is Boolean true. For
     * example, a result of false with no error tracks an error and shows the generic dialog. An
     * error object goes to manageErrorAfterRegister. A non-Boolean result with no error also goes
     * there, with null, and ends at the generic register-fail message.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onValidateUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> sender, JSONRPCResponse response) {
            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();

            if ((error == null) && (result instanceof Boolean)) {
                Boolean validated  = (Boolean) result;

                if (validated != null && validated) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_VALIDATE_CALL_OK);
                    Intent intentTo = new Intent();
                    // On success, the next screen is started without finishing this one, so back
                    // returns to this form.
                    intentTo.setClass(NewWeddingStep1WithoutFacebookMailActivity.this, NewWeddingStep2Activity.class);
                    addParamsToIntentForStep2ForRegisterNormal(intentTo);
                    startActivity(intentTo);
                } else {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_VALIDATE_CALL_ERROR);
                    hideProgressDialog();
                    showAlertDialogGeneric();
                }


            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_VALIDATE_CALL_ERROR);
                hideProgressDialog();
                manageErrorAfterRegister(error);
            }
        }
    };

    /**
     * Turns a failed validation into a dialog. Only the duplicate-mail code gets its own
     * two-button dialog. Every other code, and a null error, show login_register_fail.
     */
    private void manageErrorAfterRegister(JSONRPCResponse.Error error) {
        if (error != null) {
            // email already registered: offer to go back to login
            if (error.getCode() == Method.ERROR_DUPLICATE_MAIL) {
                String dialogMessage = getString(R.string.login_email_already_registered_message);
                AlertDialog.Builder dialogRegister = new AlertDialog.Builder(this);
                dialogRegister.setMessage(dialogMessage);

                dialogRegister.setNegativeButton(R.string.login_email_already_registered_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing leaves the form as it is, so the user can change the email
                        // and try again.
                        dialog.dismiss();
                    }
                });

                dialogRegister.setPositiveButton(R.string.login_email_already_registered_login, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing closes this screen and returns to whatever screen opened it.
                        finish();
                    }
                });

                dialogRegister.show();
            } else {
                showAlertDialog(R.string.login_register_fail);
            }
        } else {
            showAlertDialog(R.string.login_register_fail);
        }
    }

    /**
     * Runs once from onCreate, after binding. The watchers change only the check icons and never
     * block register, which runs its own checks through validateFields.
     */
    private void initTextWatchers() {
        etNameRegister.addTextChangedListener(filterTextWatcherRegisterName);
        etEmailRegister.addTextChangedListener(filterTextWatcherRegisterEmail);
        etPasswordRegister.addTextChangedListener(filterTextWatcherRegisterPassword);
    }

    private TextWatcher filterTextWatcherRegisterName = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty name shows the check, and clearing the field hides it again.
            String name = Utils.getTextFromCharsequence(s);
            if (name.length() > 0)
                showCheckEditText(ivNameRegisterCheck);
            else hideCheckEditText(ivNameRegisterCheck);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher filterTextWatcherRegisterEmail = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String email = Utils.getTextFromCharsequence(s);
            // The check shows only for an address that Method.isValidMail accepts. A partly typed
            // address keeps it hidden.
            if (email.length() > 0 && Method.isValidMail(email)) {
                showCheckEditText(ivEmailRegisterCheck);
            } else {
                hideCheckEditText(ivEmailRegisterCheck);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher filterTextWatcherRegisterPassword = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String password = Utils.getTextFromCharsequence(s);
            // The check appears once the length reaches PASSWORD_MIN_LENGTH. A password one
            // character shorter keeps it hidden.
            if (password.length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH)
                showCheckEditText(ivPasswordRegisterCheck);
            else hideCheckEditText(ivPasswordRegisterCheck);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean isStatusBarWhite() {
        // This screen always asks for a white status bar.
        return true;
    }
}
