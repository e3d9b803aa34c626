/*
 * Presents a guest sign-up form that joins a wedding album by access code, or a country when no
 * code is given, and then signs the new guest in. Extras from the launching Intent fill the form
 * and the album title, text watchers toggle a check icon per field, and a GdprPresenter holds the
 * legal and newsletter check state that registration reads. While the screen lives, location
 * updates from every enabled provider overwrite latitude and longitude, which are sent with the
 * registration. The RegisterGuest reply goes to onRegisterGuestListener: with an album code it
 * chains AuthenticateUser and then session creation, otherwise it opens SummaryActivity directly.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.RegisterGuest;
import net.wellavik.android.wedshoots.domain.FirebaseTrackManager;
import net.wellavik.android.wedshoots.domain.LegalTermsManager;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.SummaryActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.Gdpr;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.GdprPresenter;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.GdprUtils;
import net.wellavik.android.wedshoots.presentation.screens.Login.user_login.UserLoginActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.libraries.android.extensions.StringKt;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;

import org.bluecabin.textoo.Textoo;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;
import timber.log.Timber;

import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_ASSOCIATE_API_ERROR;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_ASSOCIATE_API_OK;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_BACK_TOUCHED;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_LOGIN_TOUCHED;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_OPENED;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_PRIVACY_POLICY_TOUCHED;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_REGISTER_ALREADY_USED_EMAIL;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_REGISTER_API_OK;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_REGISTER_API_UNKNOWN_ERROR;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_REGISTER_TOUCHED;
import static net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent.JOIN_TO_WEDDING_FORM_TERMS_OF_USE_TOUCHED;

/**
 * The annotation makes the permissions library generate
 * JoinToWeddingFormActivityPermissionsDispatcher, which onCreate and onRequestPermissionsResult
 * route through so that enableLocation runs only once the location permissions are granted.
 */
@RuntimePermissions
public class JoinToWeddingFormActivity extends BaseActivity implements Gdpr.View {

    @BindView(R.id.etNameRegister)
    EditText etNameRegister;
    @BindView(R.id.etEmailRegister)
    EditText etEmailRegister;
    @BindView(R.id.etPasswordRegister)
    EditText etPasswordRegister;

    @BindView(R.id.bRegister)
    Button bRegister;

    @BindView(R.id.ivNameRegisterCheck)
    ImageView ivNameRegisterCheck;
    @BindView(R.id.ivEmailRegisterCheck)
    ImageView ivEmailRegisterCheck;
    @BindView(R.id.ivPasswordRegisterCheck)
    ImageView ivPasswordRegisterCheck;

    @BindView(R.id.tvAlreadyRegistered)
    TextView tvAlreadyRegistered;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;

    @BindView(R.id.llGdpr)
    View llGdpr;
    @BindView(R.id.llNewsletter)
    View llNewsletter;
    @BindView(R.id.ivNewsletter)
    ImageView ivNewsletter;
    @BindView(R.id.ivGdpr)
    ImageView ivGdpr;
    @BindView(R.id.tvGdpr)
    TextView tvGdpr;
    @BindView(R.id.tvNewsletter)
    TextView tvNewsletter;

    /**
     * These four default to empty strings, so later code can compare them to "" without a null
     * check until getIntentData overwrites them.
     */
    private String id = "";
    private String name = "";
    private String email = "";
    private String facebookAvatarUrl = "";
    private String facebookAccessToken = "";
    /**
     * Unlike the fields above, these start as null and are set only when the launching Intent
     * carries extras; the album code decides the album path over the country path everywhere
     * below.
     */
    private String mAlbumCode, mCountryCode;
    private String mTitle, mOwner, mFiance;

    /**
     * Assigned in onCreate before the permission check; enableLocation and disableLocation both
     * depend on it.
     */
    private LocationManager locationManager = null;
    /**
     * Stays 0 until the first location fix arrives, so a registration sent before any fix carries
     * 0 and 0 as coordinates.
     */
    private double latitude = 0d;
    private double longitude = 0d;

    /**
     * Holds the legal-terms and newsletter check state; goToAlbum and register read it, and the
     * set*ImageResource callbacks below reflect it in the icons.
     */
    private Gdpr.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls that follow matters: views must be bound before the watchers and
        // intent data touch them, and the presenter must exist before manageLegalConditions asks
        // it about visibility and check state.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_to_wedding_form);
        ButterKnife.bind(this);
        presenter = new GdprPresenter(this);
        initTextWatchers();
        loadIntentData();
        manageLegalConditions();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Goes through the generated dispatcher, which either calls enableLocation at once or
        // requests the permissions first.
        JoinToWeddingFormActivityPermissionsDispatcher.enableLocationWithPermissionCheck(this);

        AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_OPENED);

    }

    @Override
    public void onBackPressed() {
        // Tracks the back event and then leaves through the normal back handling.
        AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_BACK_TOUCHED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates so the listener, which writes into this activity's fields,
        // receives no more fixes after the screen is gone.
        disableLocation();
    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public void getIntentData() {
        // Each extra falls back to an empty string when it is missing, so after this runs none of
        // these fields is null; without any extras the album and title fields keep their null
        // defaults.
        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getExtras().getString("id") != null ? getIntent().getExtras().getString("id") : "";
            name = getIntent().getExtras().getString("name") != null ? getIntent().getExtras().getString("name") : "";
            email = getIntent().getExtras().getString("email") != null ? getIntent().getExtras().getString("email") : "";
            facebookAvatarUrl = getIntent().getExtras().getString("facebook_avatar_url") != null ? getIntent().getExtras().getString("facebook_avatar_url") : "";
            facebookAccessToken = getIntent().getExtras().getString("facebook_token") != null ? getIntent().getExtras().getString("facebook_token") : "";

            mAlbumCode = getIntent().getExtras().getString("access_code") != null ? getIntent().getExtras().getString("access_code") : "";
            mCountryCode = getIntent().getExtras().getString("country") != null ? getIntent().getExtras().getString("country") : "";
            mTitle = getIntent().getExtras().getString("title") != null ? getIntent().getExtras().getString("title") : "";
            mOwner = getIntent().getExtras().getString("owner") != null ? getIntent().getExtras().getString("owner") : "";
            mFiance = getIntent().getExtras().getString("fiance") != null ? getIntent().getExtras().getString("fiance") : "";
        }
    }

    @Override
    public void loadIntentData() {
        if (name != null)
            etNameRegister.setText(name);

        if (email != null)
            etEmailRegister.setText(email);

        String mTitleFormatted = Utils.getAlbumTitle(mTitle, mOwner, mFiance);
        if (!TextUtils.isEmpty(mTitleFormatted)) {
            tvTitle.setText(mTitleFormatted);
            tvTitle.setVisibility(View.VISIBLE);
            tvSubtitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSubtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @OnClick(R.id.bRegister)
    public void goToAlbum() {
        // A tap is blocked only when the legal check is required and not yet ticked; then an alert
        // is shown through GdprUtils and nothing is sent.
        if (LegalTermsManager.hasToShowCheck() && !presenter.isGdprChecked()) {
            GdprUtils.showAlertLegalTermsNotAccepted(this, presenter);
        } else {
            AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_REGISTER_TOUCHED);
            register();
        }
    }

    @OnClick(R.id.tvAlreadyRegistered)
    public void goToUserLogin() {
        AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_LOGIN_TOUCHED);
        // Null means no email is prefilled on the login screen.
        goToUserLogin(null);
    }

    /**
     * Forwards the album code, the country and the title data to the login screen so the user can
     * join the same album or country after signing in; empty or null values are left out of the
     * Intent, and the flag tells the login screen where it was opened from.
     */
    private void goToUserLogin(String userEmail) {
        Intent intent = new Intent();
        intent.setClass(this, UserLoginActivity.class);
        intent.putExtra("COMES_FROM_JOIN_TO_WEDDING_FORM", true);
        if (mAlbumCode != null && mAlbumCode.compareTo("") != 0) {
            intent.putExtra("access_code", mAlbumCode);
        }
        if (!TextUtils.isEmpty(mCountryCode))
            intent.putExtra("country", mCountryCode);
        addTitleOwnerAndFianceToIntent(intent, mTitle, mOwner, mFiance);

        // Set only when a non-empty email is passed, which happens from the duplicate-mail dialog.
        if (userEmail != null && userEmail.compareTo("") != 0) {
            intent.putExtra("email", userEmail);
        }
        startActivity(intent);
    }

    @OnClick(R.id.rlBackParent)
    public void goToBack() {
        AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_BACK_TOUCHED);
        // Calls the superclass directly instead of this class's onBackPressed, so the back event
        // is tracked once rather than twice.
        super.onBackPressed();
    }

    @Override
    public String validateFields() {
        String name = etNameRegister.getText().toString();
        String user = etEmailRegister.getText().toString();
        String password = etPasswordRegister.getText().toString();

        if (name == null || name.compareTo("") == 0)
            return getString(R.string.login_name_empty);

        if (!Method.isValidMail(user))
            return getString(R.string.login_invalid_email);

        // Passwords shorter than PASSWORD_MIN_LENGTH fail here; the message is filled with the
        // literal 6.
        if (password == null || password.length() < Constants.PasswordPolicy.PASSWORD_MIN_LENGTH)
            return String.format(getString(R.string.login_password_needs_x_characters), 6);

        return "";
    }

    /**
     * Registers the guest for the current album or country
     */
    private void register() {
        // Without a connection only a dialog is shown; the fields are neither validated nor sent.
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));
        } else {
            Utils.hideKeyboard(JoinToWeddingFormActivity.this);

            String errorMessage = validateFields();
            // An empty string from validateFields means valid; any other text is shown as the
            // error below.
            if (errorMessage != null && errorMessage.compareTo("") == 0) {
                String name = etNameRegister.getText().toString();
                String user = etEmailRegister.getText().toString();
                String password = etPasswordRegister.getText().toString();
                // The progress dialog stays up until a listener or the catch block below hides it.
                showProgressDialogLogin(R.string.login_progress_access_album);
                try {
                    RegisterGuest.Builder registerBuilder;
                    // A non-empty album code wins: the guest registers for that album, otherwise
                    // for the country that FindCountryByCode resolves from mCountryCode. Longitude
                    // goes in before latitude and the value 4 is passed as the string "4".
                    if (!TextUtils.isEmpty(mAlbumCode))
                        registerBuilder = new RegisterGuest.Builder(user, name, String.valueOf(longitude), String.valueOf(latitude), String.valueOf(4), presenter.isNewsletterChecked(), AnalyticsCompanion.INSTANCE.getAnalyticsUserId(), JoinToWeddingFormActivity.this, onRegisterGuestListener)
                                .withAlbumCode(mAlbumCode);
                    else {
                        registerBuilder = new RegisterGuest.Builder(user, name, String.valueOf(longitude), String.valueOf(latitude), String.valueOf(4), presenter.isNewsletterChecked(), AnalyticsCompanion.INSTANCE.getAnalyticsUserId(), JoinToWeddingFormActivity.this, onRegisterGuestListener)
                                .withCountry(FindCountryByCode.execute(mCountryCode));
                    }
                    // The password and the Facebook token are attached on both paths; the request
                    // then runs asynchronously and reports to onRegisterGuestListener.
                    registerBuilder.withPassword(password)
                            .withFacebookCredentials(facebookAccessToken)
                            .build().execute();
                } catch (Exception e) {
                    // Any exception while building or starting the request hides the progress and
                    // shows a generic error instead of leaving the dialog spinning.
                    hideProgressDialog();
                    showAlertDialog(getString(R.string.login_alert_error_generic_message));
                    Timber.e(e);
                }
            } else {
                showAlertDialog(errorMessage);
            }
        }
    }


    /**
     * Handles the RegisterGuest reply: success needs no error, a JSONObject result and a non-empty
     * idPhone, and only then are the ids stored and the next step started.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onRegisterGuestListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        public void onResult(ResultAsyncTask<JSONRPCResponse> asyncTask, JSONRPCResponse jsonResponse) {
            JSONRPCResponse.Error error = jsonResponse.getError();
            Object result = jsonResponse.getResult();

            // A reply with an error, or with a result that is not a JSONObject, goes to
            // manageErrorAfterRegister, which picks the message from the error code.
            if (error == null && result instanceof JSONObject) {
                JSONObject jsonResult = (JSONObject) result;
                String idPhone = jsonResult.optString("idPhone");

                if (idPhone != null && idPhone.compareTo("") != 0) {

                    AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_REGISTER_API_OK);
                    FirebaseTrackManager.getInstance().trackTestABRegisterOk(JoinToWeddingFormActivity.this);
                    // The country derived from the album code, or else the passed country, is stored alongside idPhone.
                    AlbumUtils.saveCountryAndIdPhoneInPreferences(JoinToWeddingFormActivity.this, AlbumUtils.getCountryCodeFromAlbumOrCountry(mAlbumCode, mCountryCode), idPhone);

                    // The new idPhone and the "ac" value with its expiry time are stored before
                    // any follow-up request, so later calls can find them in preferences.
                    PreferenceUtils.saveNewIdPhoneInPreferences(JoinToWeddingFormActivity.this, idPhone);
                    PreferenceUtils.saveACWebsiteInPreferences(JoinToWeddingFormActivity.this, jsonResult.optString("ac"), jsonResult.optLong("acExpireTime"));

                    // Null when no country code was passed; only the avatar upload below uses it.
                    Country country = (mCountryCode != null && mCountryCode.compareTo("") != 0) ? FindCountryByCode.execute(mCountryCode) : null;

                    // Upload the facebook avatar image
                    if (facebookAvatarUrl != null && facebookAvatarUrl.compareTo("") != 0) {
                        DataManager.getInstance().uploadFacebookImage(mAlbumCode, country, facebookAvatarUrl, getContext());
                    }

                    String deviceToken = PreferenceSource.with(JoinToWeddingFormActivity.this).getToken();
                    // The device token is registered against the album when there is a code,
                    // otherwise against the country.
                    if (mAlbumCode != null && mAlbumCode.compareTo("") != 0) {
                        loginAndroidDeviceToken(mAlbumCode, null, deviceToken);
                    } else {
                        loginAndroidDeviceToken(null, FindCountryByCode.execute(mCountryCode), deviceToken);
                    }

                    if (mAlbumCode != null && mAlbumCode.compareTo("") != 0) {
                        // The album path is not finished yet: onAuthenticateUserListener continues
                        // it and the progress dialog stays up.
                        new AuthenticateUser(mAlbumCode, JoinToWeddingFormActivity.this, onAuthenticateUserListener).execute();
                    } else {
                        hideProgressDialog();
                        // The country path ends here, with the registration result kept as the
                        // user JSON and the summary screen opened.
                        DataManager.getInstance().setUserJSON(jsonResult);
                        String country_code = AlbumUtils.getCountryCodeFromAlbumOrCountry(mAlbumCode, mCountryCode);

                        Intent intent = new Intent();
                        intent.setClass(JoinToWeddingFormActivity.this, SummaryActivity.class);
                        intent.putExtra("go_to_summary_from_login_flow", true);
                        // These flags clear the existing task, so back from the summary does not
                        // return to this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        if (country_code != null && country_code.compareTo("") != 0) {
                            intent.putExtra("country", country_code);
                        }
                        // Acceptance of the legal terms is saved only after a successful
                        // registration, here and in onCreateSessionFinishListener.
                        LegalTermsManager.saveGdprWasAcceptedForUser();
                        startActivity(intent);
                    }

                } else { // idPhone is empty
                    // A reply without error but with an empty idPhone counts as an unknown error.
                    AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_REGISTER_API_UNKNOWN_ERROR);
                    hideProgressDialog();
                    showAlertDialogGeneric();
                }
            } else {
                hideProgressDialog();
                manageErrorAfterRegister(error);
            }
        }
    };

    /**
     * Handles the AuthenticateUser reply for the album path; an error or a non-object result is
     * reported with the error code as text, or with null when there is no error object.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateUserListener
            = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        public void onResult(ResultAsyncTask<JSONRPCResponse> asyncTask, JSONRPCResponse jsonResponse) {
            JSONRPCResponse.Error error = jsonResponse.getError();
            Object result = jsonResponse.getResult();

            if (error == null && result instanceof JSONObject) {
                manageAuthenticateUserListenerOK(result);
            } else {
                AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_ASSOCIATE_API_ERROR);
                hideProgressDialog();
                showAlertDialogGeneric(error != null ? String.valueOf(error.getCode()) : null);
            }
        }
    };

    /**
     * Picks one of three branches: with an album code and an album JSON held by DataManager it
     * creates the session directly; with an album code but no album JSON it goes through
     * manageGlobalAuthAlbumJSONLost; without an album code it reports a system failure. Both album
     * branches end in onCreateSessionFinishListener.
     */
    private void manageAuthenticateUserListenerOK(Object result) {
        JSONObject jsonResult = (JSONObject) result;

        if (mAlbumCode != null && mAlbumCode.compareTo("") != 0 && DataManager.getInstance().getAuthAlbumJSON() != null) {
            AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_ASSOCIATE_API_OK);
            manageCreateSession(jsonResult, mAlbumCode, onCreateSessionFinishListener);
        } else if (mAlbumCode != null && mAlbumCode.compareTo("") != 0 && DataManager.getInstance().getAuthAlbumJSON() == null) {
            AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_ASSOCIATE_API_OK);
            manageGlobalAuthAlbumJSONLost(jsonResult, mAlbumCode, pbProgress, onCreateSessionFinishListener);
        } else {
            AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_ASSOCIATE_API_ERROR);
            hideProgressDialog();
            showAlertForAPIError(pbProgress, getString(R.string.system_failure));
        }
    }

    /**
     * Runs on both success and failure of session creation; the flag is passed on so
     * returnToMainActivity can tell them apart, while the terms are saved as accepted either way.
     */
    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = new SessionManager.OnCreateSessionFinishListener() {
        @Override
        public void onFinish(boolean success) {
            hideProgressDialog();
            LegalTermsManager.saveGdprWasAcceptedForUser();
            returnToMainActivity(JoinToWeddingFormActivity.this, success);
        }
    };

    /**
     * A duplicate-mail error offers to switch to login with the typed email; any other error, or a
     * null error, shows the generic register failure.
     */
    private void manageErrorAfterRegister(JSONRPCResponse.Error error) {
        if (error != null) {
            if (error.getCode() == Method.ERROR_DUPLICATE_MAIL) {
                AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_REGISTER_ALREADY_USED_EMAIL);
                final String errorMessage = getString(R.string.login_email_already_registered_message);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.login_alert_error_generic_title));
                builder.setMessage(errorMessage);

                builder.setNegativeButton(R.string.login_email_already_registered_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(R.string.login_email_already_registered_login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Passes the email as currently typed, not as it was sent, so the login
                        // screen is prefilled with what the user sees.
                        goToUserLogin(Utils.getEditTextText(etEmailRegister));
                    }
                });

                // Showing a dialog on an activity that is finishing can fail, so the alert is
                // skipped then.
                if (!isFinishing())
                    builder.show();
            } else {
                AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_REGISTER_API_UNKNOWN_ERROR);
                showAlertDialog(R.string.login_register_fail);
            }
        } else {
            AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_REGISTER_API_UNKNOWN_ERROR);
            showAlertDialog(R.string.login_register_fail);
        }

    }

    /**
     * Shows the name check icon for any non-empty text; it only gives visual feedback, and
     * validateFields still decides at submit time.
     */
    private TextWatcher filterTextWatcherRegisterName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String name = Utils.getTextFromCharsequence(charSequence);
            if (name.length() > 0) {
                showCheckEditText(ivNameRegisterCheck);
            } else {
                hideCheckEditText(ivNameRegisterCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher filterTextWatcherRegisterEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String email = Utils.getTextFromCharsequence(charSequence);

            // Uses the same Method.isValidMail rule as validateFields, so the icon matches the
            // submit-time email check.
            if (email.length() > 0 && Method.isValidMail(email)) {
                showCheckEditText(ivEmailRegisterCheck);
            } else {
                hideCheckEditText(ivEmailRegisterCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher filterTextWatcherRegisterPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String password = Utils.getTextFromCharsequence(charSequence);

            // Same length rule as validateFields: the icon appears once the password reaches
            // PASSWORD_MIN_LENGTH characters.
            if (password.length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH) {
                showCheckEditText(ivPasswordRegisterCheck);
            } else {
                hideCheckEditText(ivPasswordRegisterCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Called from onCreate after ButterKnife binds the views, since the watchers are attached to
     * the bound EditTexts.
     */
    private void initTextWatchers() {
        etNameRegister.addTextChangedListener(filterTextWatcherRegisterName);
        etEmailRegister.addTextChangedListener(filterTextWatcherRegisterEmail);
        etPasswordRegister.addTextChangedListener(filterTextWatcherRegisterPassword);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void enableLocation() {
        // Every provider that is currently enabled gets the same listener, so the latest fix from
        // whichever provider reports last wins. Updates come at most every 5000 ms and after at
        // least 1000 m of movement.
        List<String> providers = locationManager.getAllProviders();

        if (providers != null) {
            for (String provider : providers) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 5000, 1000, locationListener);
                }
            }
        }
    }

    /**
     * Keeps only the most recent coordinates; provider status changes are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls enableLocation when the
        // permissions were granted.
        JoinToWeddingFormActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void disableLocation() {
        // Any exception from removing updates is swallowed so onDestroy still completes.
        try {
            locationManager.removeUpdates(locationListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Wires the GDPR and newsletter rows to the presenter, then builds the legal text and sets
     * visibility; both steps read mCountryCode, so the intent data must already be loaded.
     */
    private void manageLegalConditions() {
        llGdpr.setOnClickListener(view -> presenter.onClickCheckGdpr());
        llNewsletter.setOnClickListener(v -> presenter.onClickCheckNewsletter());
        manageGdprTextView();
        manageViewsVisibilityForLegalConditions();
    }

    private void manageViewsVisibilityForLegalConditions() {
        llGdpr.setVisibility(LegalTermsManager.hasToShowCheck() ? View.VISIBLE : View.GONE);
        // The row and its check icon are decided separately: the row depends on LegalTermsManager,
        // while the icon depends on the presenter's rule for the country.
        ivGdpr.setVisibility(presenter.isGdprCheckVisible(mCountryCode) ? View.VISIBLE : View.GONE);
        llNewsletter.setVisibility(presenter.isNewsletterCheckVisible(mCountryCode) ? View.VISIBLE : View.GONE);
        tvNewsletter.setText(getString(R.string.login_gdpr_newsletter, "Acme Bridal"));
        // The presenter's newsletter click handler runs once here, during setup and before any
        // user tap.
        presenter.onClickCheckNewsletter();
    }

    private void manageGdprTextView() {
        String textGdpr;
        // A null country code becomes "" because switching on a null String throws; such a code
        // falls to the default text.
        switch (mCountryCode != null ? mCountryCode : "") {
            case "US":
                // "US" and "IN" use texts built with the register button label; every other code
                // uses the plain check text.
                textGdpr = getString(R.string.login_gdpr, bRegister.getText(), "Acme Bridal");
                break;
            case "IN":
                textGdpr = getString(R.string.login_gdpr_no_privacy, bRegister.getText(), "Acme Bridal");
                break;
            default:
                textGdpr = getString(R.string.login_gdpr_check);
        }
        tvGdpr.setText(StringKt.toHtml(textGdpr));
        // When the country hides the GDPR check icon, the check is ticked through the presenter so
        // goToAlbum does not block on a box the user cannot see.
        if (!presenter.isGdprCheckVisible(mCountryCode) && !presenter.isGdprChecked()) {
            presenter.onClickCheckGdpr();
        }
        // Textoo returns the configured view, which replaces the field; the handler intercepts the
        // "terms:" and "privacy:" link targets, and returning false leaves any other link to the
        // default handling.
        tvGdpr = Textoo.config(tvGdpr)
                .addLinksHandler((textView, url) -> {
                    if ("terms:".equals(url)) {
                        goToConditionsOfUse();
                        return true;
                    } else if ("privacy:".equals(url)) {
                        goToPrivacyPolicy();
                        return true;
                    } else {
                        return false;
                    }
                }).apply();
        // A transparent highlight hides the tap highlight on links, and the link color is set to
        // match the body text.
        tvGdpr.setHighlightColor(Color.TRANSPARENT);
        tvGdpr.setTextColor(ContextCompat.getColor(this, R.color.gdpr_text));
        tvGdpr.setLinkTextColor(ContextCompat.getColor(this, R.color.gdpr_text));
    }

    @Override
    public void setGDPRImageResourceForCheckGdpr() {
        ivGdpr.setImageResource(R.drawable.legal_terms_checked);
    }

    @Override
    public void setGDPRImageResourceForUncheckGdpr() {
        ivGdpr.setImageResource(R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setImageResourceToGdpr(boolean isChecked) {
        ivGdpr.setImageResource(isChecked ? R.drawable.legal_terms_checked : R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setGDPRImageResourceForCheckNewsletter() {
        ivNewsletter.setImageResource(R.drawable.legal_terms_checked);
    }

    @Override
    public void setGDPRImageResourceForUncheckNewsletter() {
        ivNewsletter.setImageResource(R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setImageResourceToNewsletter(boolean isChecked) {
        ivNewsletter.setImageResource(isChecked ? R.drawable.legal_terms_checked : R.drawable.legal_terms_unchecked);
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    /**
     * The country passed on comes from the album code when there is one, otherwise from
     * mCountryCode, as in the registration success path.
     */
    private void goToPrivacyPolicy() {
        AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_PRIVACY_POLICY_TOUCHED);
        _goToPrivacyPolicy(AlbumUtils.getCountryCodeFromAlbumOrCountry(mAlbumCode, mCountryCode));
    }

    public void goToConditionsOfUse() {
        AnalyticsCompanion.INSTANCE.track(JOIN_TO_WEDDING_FORM_TERMS_OF_USE_TOUCHED);
        _goToConditionsOfUse(AlbumUtils.getCountryCodeFromAlbumOrCountry(mAlbumCode, mCountryCode));
    }

}
