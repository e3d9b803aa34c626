/*
 * Drives the email and Facebook login screen. It binds its views, hands text watching, login and
 * location work to a UserLoginDelegate, and implements UserLogin.View so the delegate can report
 * back. The access button checks connectivity and field validity before passing credentials on.
 * The Facebook button starts the SDK flow, whose result returns through onActivityResult and the
 * FacebookLoginCallback methods. Each user action is also sent to analytics.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.user_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.FacebookLoginCallback;
import net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form.JoinToWeddingFormActivity;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements UserLogin.View, FacebookLoginCallback {

    @BindView(R.id.etEmailAccess) EditText etEmail;
    @BindView(R.id.etPasswordAccess) EditText etPassword;
    @BindView(R.id.ivEmailAccessCheck) ImageView ivEmailCheck;
    @BindView(R.id.ivPasswordAccessCheck) ImageView ivPasswordCheck;
    /**
     * Most methods use this without a null check, so it must be created before any of them run.
     */
    private UserLoginDelegate mUserLoginDelegate;
    /**
     * Built with this activity as both context and callback, so SDK results arrive at the
     * facebookLogin methods below.
     */
    private FacebookUtils mFacebookUtils = new FacebookUtils(this, this);
    @BindView(R.id.bFacebook) Button bFacebook;
    @BindView(R.id.bAccess) Button bAccess;
    @BindView(R.id.tvAccessWithEmail) TextView tvAccessWithEmail;
    @BindView(R.id.tvForgetPassword) TextView tvForgetPassword;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;
    @BindView(R.id.tvTitle) TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        // The order matters. Views are bound first and the delegate is created next, because the
        // watcher and intent steps use both. The location permission check comes last, since a
        // granted permission calls enableLocation, which goes through the delegate.
        ButterKnife.bind(this);

        // Delegate
        this.mUserLoginDelegate = new UserLoginDelegate(this, this);

        // Enlazar a_text watcher
        initTextWatchers();

        // Load intent data
        loadIntentData();

        // Permisos para la ubicación
        UserLoginActivityPermissionsDispatcher.enableLocationWithPermissionCheck(UserLoginActivity.this);

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_OPENED);
    }

    @Override
    public void onBackPressed() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_BACK_TOUCHED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the location start requested in onCreate; it is called whether or not the
        // permission was ever granted.
        this.mUserLoginDelegate.disableLocation();
    }

    @OnClick(R.id.bFacebook)
    public void loginToFacebook() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_FACEBOOK_TOUCHED);
        mFacebookUtils.facebookLogin();
    }

    @OnClick(R.id.bAccess)
    public void goToAlbum() {

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_LOGIN_TOUCHED);

        login();

    }

    @OnClick(R.id.tvForgetPassword)
    public void goToForgetPassword() {

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_RECOVER_TOUCHED);

        this._goToForgetPassword(this.mUserLoginDelegate.getCountryCode(), this.mUserLoginDelegate.getAlbumCode());

    }

    @OnClick(R.id.bBack)
    public void goToBack() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_BACK_TOUCHED);
        // Calls the superclass directly rather than this class's onBackPressed, which would track
        // USER_LOGIN_BACK_TOUCHED a second time.
        super.onBackPressed();
    }

    ///////////////////////////////

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void loadIntentData() {

        // Si venimos de introducir el access code
        if(this.mUserLoginDelegate.comesFromAccessCode()) {
            changeToWeddingHeader();
        }

        // A prefilled email is copied into the field only when non-empty; otherwise the field's
        // text is left as it is.
        if(!TextUtils.isEmpty(this.mUserLoginDelegate.getEmail())) {
            this.etEmail.setText(this.mUserLoginDelegate.getEmail());
        }

    }

    @Override
    public void getIntentData() {

    }

    ///////////////////////////////

    @Override
    public String validateFields() {
        // A null result from getFormErrorMessage becomes an empty string, so callers read "" as
        // valid and any other text as the message to show.
        String error = getFormErrorMessage(etEmail.getText().toString(), etPassword.getText().toString(), false);
        if(error != null){
            return error;
        }

        return "";
    }

    //region Implementaciones de Facebook

    @Override
    public void facebookLoginOK(JSONObject user, String token) {
        mUserLoginDelegate.facebookLoginOK(user, token);
    }

    @Override
    public void facebookLoginKO() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_FACEBOOK_SDK_ERROR);
        showErrorFacebookLogin();
    }

    @Override
    public void facebookLoginWithoutMail(JSONObject user, String token) {
        // Reads id, name and email from the Facebook user JSON and forwards them to
        // JoinToWeddingFormActivity, together with the token and the avatar URL built from the id.
        String user_id = FacebookUtils.getFacebookValueFromJSON(user, "id");
        String user_name = FacebookUtils.getFacebookValueFromJSON(user, "name");
        String user_email = FacebookUtils.getFacebookValueFromJSON(user, "email");

        Intent i = new Intent();
        i.setClass(this, JoinToWeddingFormActivity.class);
        // The access_code extra is added only for a non-null, non-empty album code, so an album
        // code of "" leaves it out; country is likewise skipped when null.
        if(this.mUserLoginDelegate != null && this.mUserLoginDelegate.getAlbumCode() != null && this.mUserLoginDelegate.getAlbumCode().compareTo("") != 0)
            i.putExtra("access_code", this.mUserLoginDelegate.getAlbumCode());
        i.putExtra("facebook_avatar_url", FacebookUtils.getFacebookUrlAvatar(user_id));
        i.putExtra("id", user_id);
        i.putExtra("name", user_name);
        i.putExtra("email", user_email);
        i.putExtra("facebook_token", token);
        if (mUserLoginDelegate != null && mUserLoginDelegate.getCountryCode() != null)
            i.putExtra("country", mUserLoginDelegate.getCountryCode());
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CallbackManager callbackManager = mFacebookUtils.getCallbackManager();
        // Forwarding to the Facebook CallbackManager lets the SDK deliver its login result to the
        // registered callback; this step is skipped while no manager exists.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode,  resultCode,  data);
    }

    //endregion

    private void login() {

        // Connectivity is checked before anything else, so no keyboard hiding, validation or
        // analytics happen while offline.
        if (!Utils.hasInternetConnection()) {
            this.showAlertDialog(this.getString(R.string.no_internet_connection_message));
            return;
        }

        Utils.hideKeyboard(this);

        String errorValidation = validateFields();
        // Null or any non-empty message is shown as an alert; only the empty string from
        // validateFields lets login proceed.
        if(errorValidation == null || (errorValidation != null && errorValidation.compareTo("") != 0)){

            this.showAlertDialog(errorValidation);

        } else {

            AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_LOGIN_STARTED);

            this.showProgressDialogLogin(R.string.login_progress_access_album);
            this.mUserLoginDelegate._login(this.etEmail.getText().toString(), this.etPassword.getText().toString());

        }

    }

    // region Enlace a _text watcher

    private void initTextWatchers() {
        // The watchers come from the delegate, so the per-keystroke logic for each field lives
        // there.
        this.etEmail.addTextChangedListener(this.mUserLoginDelegate.getFilterTextWatcherEmail());
        this.etPassword.addTextChangedListener(this.mUserLoginDelegate.getFilterTextWatcherPassword());
    }

    //endregion

    private void changeToWeddingHeader() {

        this.tvTitle.setText(Utils.getAlbumTitle(
          this.mUserLoginDelegate.getTitle(),
          this.mUserLoginDelegate.getOwner(),
          this.mUserLoginDelegate.getFiance()
        ));

    }

    //region Permissions Call

    public void enableLocation() {
        // Called by the permissions dispatcher once location permission is held or granted; it
        // only forwards to the delegate.
        this.mUserLoginDelegate.enableLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Routes the result to the dispatcher, which enables location only on a grant for its own
        // request code.
        UserLoginActivityPermissionsDispatcher.onRequestPermissionsResult(UserLoginActivity.this, requestCode, grantResults);
    }

    //endregion

    //region UserLogin.View View Stuff

    @Override
    public void showCheckEditText(int iViewCheck) {

        //noinspection SwitchIntDef
        switch (iViewCheck) {
            // Maps the EMAIL or PASSWORD selector to its icon and calls the ImageView overload;
            // any other value does nothing.
            case EMAIL: showCheckEditText(ivEmailCheck); break;
            case PASSWORD: showCheckEditText(ivPasswordCheck); break;
        }

    }

    @Override
    public void hideCheckEditText(int iViewCheck) {

        //noinspection SwitchIntDef
        switch (iViewCheck) {
            case EMAIL: hideCheckEditText(ivEmailCheck); break;
            case PASSWORD: hideCheckEditText(ivPasswordCheck); break;
        }

    }

    @Override
    public ProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    //endregion

    @Override
    public void manageActionBar() {

    }

    @Override
    public void setCustomFonts() {

    }

}
