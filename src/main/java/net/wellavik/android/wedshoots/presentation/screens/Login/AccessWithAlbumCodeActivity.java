/*
 * Lets a user join a wedding album with a typed or scanned code or, when opened from the login
 * flow, switch to an email/password or Facebook login tab. isAlbumCodeSelected decides which form
 * is shown, how validateFields checks input and what the single access button does. A valid album
 * code goes through a network check, validation and an AuthenticateAlbum request. A same-country
 * code chains album authentication, user authentication and session creation, and ends in
 * returnToMainActivity. A code from another country first clears the local session and uploads,
 * then branches on whether a user was saved for that country. The async callbacks share mAlbumCode
 * and mCountry, so each step reads what the previous one stored.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.AuthenticateAlbum;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.FacebookLoginCallback;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form.JoinToWeddingFormActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.user_login.UserLogin;
import net.wellavik.android.wedshoots.presentation.screens.Login.user_login.UserLoginDelegate;
import net.wellavik.android.wedshoots.presentation.screens.qr.core.BarcodeCaptureActivity;
import net.wellavik.android.wedshoots.presentation.upload.UploadManager;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AccessWithAlbumCodeActivity extends BaseActivity implements UserLogin.View, FacebookLoginCallback {

    /**
     * Matched in onActivityResult to tell a scanner result apart from every other result, which
     * goes to the Facebook callback manager.
     */
    private static final int REQUEST_CODE_BARCODE = 9001;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.btnScanQr)
    TextView btnScanQr;

    @BindView(R.id.etEmailAccess)
    EditText etEmail;

    @BindView(R.id.etAlbumCode)
    EditText etAlbumCode;

    @BindView(R.id.etPasswordAccess)
    EditText etPassword;

    @BindView(R.id.ivEmailAccessCheck)
    ImageView ivEmailAccessCheck;

    @BindView(R.id.ivPasswordAccessCheck)
    ImageView ivPasswordAccessCheck;

    @BindView(R.id.ivAlbumCodeCheck)
    ImageView ivAlbumCodeCheck;

    @BindView(R.id.rlBackParent)
    LinearLayout rlBack;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.containerQR)
    RelativeLayout qrView; //this view is visible/hide acording if is album code or access

    @BindView(R.id.bAccess)
    TextView bAccess;

    @BindView(R.id.facebookBlock)
    Group facebookBlock;

    @BindView(R.id.bubbleCode)
    Button bubbleCode;

    @BindView(R.id.bubbleAccess)
    Button bubbleAccess;

    @BindView(R.id.enterCodeAlbum)
    RelativeLayout enterCodeAlbum;

    @BindView(R.id.rlFormAccess)
    RelativeLayout rlFormAccess;

    @BindView(R.id.codeOrAccess)
    LinearLayout codeOrAccess;


    //member variables
    private UserLoginDelegate mUserLoginDelegate;
    /**
     * Created lazily by getFacebookUtils and then reused, so the instance that started a Facebook
     * login is the one whose callback manager gets the activity result.
     */
    private FacebookUtils mFacebookUtils = null;
    /**
     * Filled from the server's "codigoAcceso" field or from
     * manageAuthenticateAlbumChangeCountryWithExistUserOK. It is then read by user authentication,
     * session creation and facebookLoginWithoutMail, and is null until one of those album
     * callbacks has run.
     */
    private String mAlbumCode;
    /**
     * False means a code-only screen (tabs hidden) that uses authenticateAlbum. True shows both
     * tabs and sends the album code through authenticateAlbumFromLogin.
     */
    private boolean mFromLoginFlow = false;
    /**
     * Starts as the "country" intent extra, but the cross-country branch of authenticateAlbum
     * overwrites it with the country taken from the album code before any later callback reads it.
     */
    private String mCountry;
    /**
     * Defaults to true to match the code tab that onCreate activates. When the tabs are hidden it
     * can never change, so that screen always validates and submits an album code.
     */
    private boolean isAlbumCodeSelected = true;

    @Override
    public void getIntentData() {
        // Both extras are read only when an extras bundle exists; otherwise mFromLoginFlow stays
        // false and mCountry stays null.
        if (getIntent() != null && getIntent().getExtras() != null){
            mFromLoginFlow = getIntent().getExtras().getBoolean("go_to_access_with_album_code_from_login_flow");
            mCountry = getIntent().getExtras().getString("country");
        }
    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_with_album_code);
        // Views must be bound before the delegate, the text watchers and the tab setup below touch
        // them.
        ButterKnife.bind(this);
        mUserLoginDelegate = new UserLoginDelegate(this, this);

        initTextWatchers();
        // manageActionBar reads mFromLoginFlow, so the value it holds at this point decides
        // whether the tab switcher is shown.
        manageActionBar();
        // Puts the screen in its initial code mode, matching isAlbumCodeSelected's default of
        // true.
        enableAndDisableBubbles(bubbleCode, bubbleAccess);

        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_OPENED);

        // Appends " >" to the label's current text, so the suffix is added once each time onCreate
        // runs.
        btnScanQr.setText(btnScanQr.getText().toString() + " >");
    }

    /**
     * Selects the album code tab; the flag must change before the layout switch so that
     * validateFields and the access button follow the visible form.
     */
    @OnClick(R.id.bubbleCode)
    public void onClickBubbleRegister() {
        isAlbumCodeSelected = true;
        enableAndDisableBubbles(bubbleCode, bubbleAccess);
    }

    /**
     * Selects the email/password tab; the argument order tells enableAndDisableBubbles which
     * button to mark active.
     */
    @OnClick(R.id.bubbleAccess)
    public void onClickBubbleAccess() {
        isAlbumCodeSelected = false;
        enableAndDisableBubbles(bubbleAccess, bubbleCode);
    }

    /**
     * The Facebook button sits in facebookBlock, which only the access tab shows.
     */
    @OnClick(R.id.facebook)
    public void loginToFacebook(){
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_FACEBOOK_TOUCHED);

        mFacebookUtils = getFacebookUtils();

        if (mFacebookUtils != null){
            mFacebookUtils.facebookLogin();
        }
    }


    /**
     * One button serves both tabs: code mode goes through accessWithAlbumCode and access mode
     * through login.
     */
    @OnClick(R.id.bAccess)
    public void goToNewWeddingStep2FromExistingUser() {

        if (isAlbumCodeSelected){
            //tracking
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_ACCESS_TOUCHED);
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_WITH_MANUAL_CODE);

            accessWithAlbumCode();
        }else{
            login();
        }
    }

    @OnClick(R.id.tvForget)
    public void goToForgetPassword(){
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_RECOVER_TOUCHED);

        // Passes the delegate's own country and album code values, not this activity's mCountry or
        // mAlbumCode.
        _goToForgetPassword(mUserLoginDelegate.getCountryCode(), mUserLoginDelegate.getAlbumCode());
    }

    @OnClick(R.id.btnScanQr)
    public void checkQRCode() {

        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_QR_TOUCHED);

        // Goes through the generated dispatcher so the camera permission is requested first;
        // goToBarcodeCaptureActivity runs only once it is granted.
        AccessWithAlbumCodeActivityPermissionsDispatcher.goToBarcodeCaptureActivityWithPermissionCheck(this);
    }

    @OnClick(R.id.rlBackParent)
    public void goToBack() {
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_CLOSE_TOUCHED);

        // Calls the superclass directly to skip this class's onBackPressed override, so only the
        // CLOSE event is tracked and not the BACK one as well.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_BACK_TOUCHED);

        super.onBackPressed();
    }

    /**
     * Returns "" when the visible form is valid and an error message otherwise. Callers also treat
     * null as an error.
     */
    @Override
    public String validateFields() {
        if(isAlbumCodeSelected){
           return validateAlbumCode();
        }else{
           return validateAccess();
        }
    }

    private String validateAlbumCode(){
        String albumCode = Utils.getEditTextText(etAlbumCode);

        // Only a non-null empty string counts as empty. Any other text is checked with
        // Method.getAlbumCodeBaseUrlString, and a null result there marks the code as
        // unrecognized.
        if (albumCode != null && albumCode.compareTo("") == 0) {

            //tracking
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_ERROR_0_LENGTH_CODE);

            return getString(R.string.login_album_empty);
        } else if (Method.getAlbumCodeBaseUrlString(albumCode) == null) {

            //tracking
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_INVALID_CODE);

            return getString(R.string.login_album_invalid);
        }
        // The empty string is the "valid" signal that the callers compare against.
        return "";

    }

    private String validateAccess(){
        // getFormErrorMessage returns null when there is no error. That null is turned into ""
        // below so both validators share one contract.
        String errorInFormMessage = getFormErrorMessage(etEmail.getText().toString(), etPassword.getText().toString(), false);
        if (errorInFormMessage != null) {
            return errorInFormMessage;
        }
        return "";
    }

    /**
     * The first argument is the tab to activate. The layout choice compares only its id with
     * bubbleCode, so any other button gives the access layout. For example, onClickBubbleAccess
     * passes (bubbleAccess, bubbleCode): the ids differ, so the form and Facebook block appear and
     * the code field and QR view are hidden.
     */
    private void enableAndDisableBubbles(Button actionBtnActivated, Button actionBtnDisactivated){
        if (actionBtnActivated != null && actionBtnDisactivated != null){

            if (actionBtnActivated.getId() == bubbleCode.getId()){

                enterCodeAlbum.setVisibility(View.VISIBLE);
                rlFormAccess.setVisibility(View.GONE);
                bAccess.setText(getString(R.string.login_access_wedding));
                qrView.setVisibility(View.VISIBLE);
                facebookBlock.setVisibility(View.GONE);
            }else{
                enterCodeAlbum.setVisibility(View.GONE);
                rlFormAccess.setVisibility(View.VISIBLE);
                bAccess.setText(getString(R.string.login_access));
                qrView.setVisibility(View.GONE);
                facebookBlock.setVisibility(View.VISIBLE);
            }

            // The active tab gets white text and the activated state, and the other tab gets gray
            // text with activated cleared.
            actionBtnActivated.setTextColor(getResources().getColor(R.color.white));
            actionBtnActivated.setActivated(true);

            actionBtnDisactivated.setTextColor(getResources().getColor(R.color.gray2));
            actionBtnDisactivated.setActivated(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not RESULT_OK, or that carry no data, are dropped whatever their
        // request code, including Facebook ones.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == REQUEST_CODE_BARCODE) {
                // The scanned value is written into the code field and then goes through the same
                // validation and authentication as a typed code; only the tracking event differs.
                String barcode = data.getStringExtra("BARCODE"); //get barcode

                if (etAlbumCode != null) {
                    etAlbumCode.setText(barcode);
                    //tracking
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_WITH_SCANNED_QR);

                    accessWithAlbumCode();
                }
            }else{
                // Any other request code goes to the superclass and then to the Facebook callback
                // manager; getFacebookUtils creates the helper if none exists yet.
                super.onActivityResult(requestCode, resultCode, data);

                mFacebookUtils = getFacebookUtils();

                if (mFacebookUtils != null){
                    mFacebookUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * The steps run in a fixed order: connectivity check, hide the keyboard, validate, show the
     * progress dialog, then choose the same-country or cross-country path.
     */
    private void authenticateAlbum() {

        if (!Utils.hasInternetConnection()) {
            //tracking
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_ERROR_NO_CONNECTION);

            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        Utils.hideKeyboard(this);

        String errorInFormMessage = validateFields();

        // Only an exact "" continues. A null or any non-empty message is shown as an alert.
        if (errorInFormMessage == null
                || (errorInFormMessage != null && errorInFormMessage.compareTo("") != 0)) {
            showAlertDialog(errorInFormMessage);
        } else {
            showProgressDialogLogin(R.string.login_progress_access_album);

            String albumCode = etAlbumCode.getText().toString();

            // A same-country code goes straight to the normal album/user/session chain. Otherwise
            // mCountry is replaced by the code's country, and a saved phone id under the key
            // "SAVED_IDPHONE_" plus that country picks the existing-user path.
            if (AlbumUtils.isAlbumSameCountry(albumCode)) {

                //tracking
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_STARTED);

                new AuthenticateAlbum(albumCode, this, mAuthenticateAlbumListener).execute();
            } else {
                mCountry = AlbumUtils.getCountryCodeFromAlbumCode(albumCode);

                if (PreferenceUtils.existInSharedPreferences(this, "SAVED_IDPHONE_" + mCountry)) {
                    manageChangeCountryWithExistUser(albumCode);
                } else {
                    manageChangeCountryWithoutUser(albumCode);
                }
            }
        }
    }

    /**
     * On success the album JSON goes to DataManager and its access code to mAlbumCode, then
     * AuthenticateUser starts while the progress dialog stays open. On failure the dialog is
     * closed before an alert is shown.
     */
    private final ResultAsyncTask.OnResultListener<JSONRPCResponse> mAuthenticateAlbumListener =
            new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
                    JSONRPCResponse.Error error = response.getError();
                    Object resultObject = response.getResult();

                    // Success needs both no error and a JSONObject result. Any other combination,
                    // including a null error with a non-object result, reaches the generic alert
                    // with a null code.
                    if (error == null && resultObject instanceof JSONObject) {

                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_OK);

                        JSONObject joResponse = (JSONObject) resultObject;
                        // optString gives "" when "codigoAcceso" is missing, so AuthenticateUser
                        // would then receive an empty code.
                        mAlbumCode = joResponse.optString("codigoAcceso");
                        DataManager.getInstance().setAuthAlbumJSON(joResponse);

                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_STARTED);


                        new AuthenticateUser(mAlbumCode, AccessWithAlbumCodeActivity.this, onAuthenticateUserListener).execute();

                    } else {
                        //PROGRESS DIALOG - dismiss
                        hideProgressDialog();

                        // Two known server codes get their own messages. A locked album shows the
                        // same "invalid" text as local validation, and every other failure gets
                        // the generic alert with the numeric code as text.
                        if (error != null && error.getCode() == Method.ERROR_CODE_AUTH_ALBUM_NOT_FOUND) {
                            //tracking
                            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR_ALBUM_NOT_FOUND);

                            showAlertDialog(R.string.login_album_invalid_from_server);
                        } else if (error != null && error.getCode() == Method.ERROR_ALBUM_ALBUM_LOCKED) {
                            //tracking
                            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR_INVALID_CODE);

                            showAlertDialog(R.string.login_album_invalid);
                        } else {
                            //tracking
                            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR);

                            showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
                        }
                    }
                }
            };

    /**
     * Shared by the same-country chain and, through manageCurrentUserOK, the existing-user
     * cross-country chain. On success it builds the album session from mAlbumCode and the user
     * session from the response, and leaves the progress dialog open until session creation
     * finishes.
     */
    private final ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateUserListener =
            new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
                    JSONRPCResponse.Error error = response.getError();
                    Object resultObject = response.getResult();

                    if (error == null && resultObject instanceof JSONObject) {
                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_OK_ASSOCIATE);

                        JSONObject joResponse = (JSONObject) resultObject;
                        Session.Album album = getAlbumSessionFromJSONFromInit(mAlbumCode);
                        Session.User user = getUserSessionFromJSON(joResponse);
                        SessionManager.createSession(AccessWithAlbumCodeActivity.this, album, user, onCreateSessionFinishListener);
                    } else {
                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR);

                        hideProgressDialog();
                        showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
                    }
                }
            };

    /**
     * Runs for both outcomes: it tracks success or failure, closes the progress dialog and passes
     * the result flag on to returnToMainActivity.
     */
    private final SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener =
            new SessionManager.OnCreateSessionFinishListener() {

                @Override
                public void onFinish(boolean result) {

                    if (result){
                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ASSOCIATE_OK);
                    }else{
                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ASSOCIATE_ERROR);
                    }

                    hideProgressDialog();
                    returnToMainActivity(AccessWithAlbumCodeActivity.this, result);
                }
            };

    /**
     * Uses the AuthenticateAlbum constructor with the extra true flag, as the existing-user branch
     * also does.
     */
    private void manageChangeCountryWithoutUser(String albumCode) {
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_STARTED);

        AuthenticateAlbum authenticateAlbum = new AuthenticateAlbum(albumCode, true, this, onAuthenticateAlbumChangeCountryWithoutUserListener);
        authenticateAlbum.execute();
    }

    /**
     * On success it clears the saved preferences, the current session and the pending uploads
     * before handing off. The response is passed on whether or not it succeeded, so the handler
     * receives failures too.
     */
    private final ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateAlbumChangeCountryWithoutUserListener =
            new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
                    JSONRPCResponse.Error error = response.getError();
                    Object resultObject = response.getResult();

                    if (error == null && resultObject instanceof JSONObject) {
                        PreferenceUtils.deleteSharedPreferencesForLogout(AccessWithAlbumCodeActivity.this, false);
                        SessionManager.setSession(AccessWithAlbumCodeActivity.this, null);
                        UploadManager.deleteUploadsFromDB(AccessWithAlbumCodeActivity.this);
                    }

                    //tracking
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_OK_REGISTER);

                    // Passes false, true and the code's country; the login-flow listener calls the
                    // same handler with false, false.
                    manageAuthenticateAlbumOKAndGoToJoinToWedding(response, false, true, mCountry);
                }
            };

    private void manageChangeCountryWithExistUser(String albumCode) {
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_STARTED);

        AuthenticateAlbum authenticateAlbum = new AuthenticateAlbum(albumCode, true, this, onAuthenticateAlbumChangeCountryWithExistUserListener);
        authenticateAlbum.execute();
    }

    /**
     * Clears local state on success as the no-user path does. The handler's return value replaces
     * mAlbumCode, and its follow-up request reports to onCurrentUserListener.
     */
    private final ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateAlbumChangeCountryWithExistUserListener =
            new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
                    JSONRPCResponse.Error error = response.getError();
                    Object resultObject = response.getResult();

                    if (error == null && resultObject instanceof JSONObject) {
                        PreferenceUtils.deleteSharedPreferencesForLogout(AccessWithAlbumCodeActivity.this, false);
                        SessionManager.setSession(AccessWithAlbumCodeActivity.this, null);
                        UploadManager.deleteUploadsFromDB(AccessWithAlbumCodeActivity.this);
                    }
                    mAlbumCode = manageAuthenticateAlbumChangeCountryWithExistUserOK(response, mCountry, AccessWithAlbumCodeActivity.this, onCurrentUserListener);
                }
            };

    /**
     * On success it hands the current-user result, mCountry and mAlbumCode to manageCurrentUserOK
     * with onAuthenticateUserListener, rejoining the normal session chain. Otherwise it closes the
     * progress dialog and shows an alert.
     */
    private final ResultAsyncTask.OnResultListener<JSONRPCResponse> onCurrentUserListener =
            new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
                    JSONRPCResponse.Error error = response.getError();
                    Object resultObject = response.getResult();

                    if (error == null && resultObject instanceof JSONObject) {
                        manageCurrentUserOK(resultObject, mCountry, mAlbumCode, AccessWithAlbumCodeActivity.this, onAuthenticateUserListener);
                    } else {
                        //tracking
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_ERROR);

                        hideProgressDialog();
                        // system_failure is shown only when the response has neither result nor
                        // error; any other failure shows login_failed.
                        showAlertForAPIError(pbProgress, getString((resultObject == null && error == null) ? R.string.system_failure : R.string.login_failed));
                    }
                }
            };

    /**
     * The email and password watchers come from the delegate, while the album code watcher is
     * defined in this class.
     */
    private void initTextWatchers(){
        etEmail.addTextChangedListener(mUserLoginDelegate.getFilterTextWatcherEmail());
        etPassword.addTextChangedListener(mUserLoginDelegate.getFilterTextWatcherPassword());
        etAlbumCode.addTextChangedListener(filterTextWatcherAlbumCode);
    }

    /*********************************************************************************************
     * Config TextWatchers
     *********************************************************************************************/
    private TextWatcher filterTextWatcherAlbumCode = new TextWatcher() {

        // Uses the same Method.getAlbumCodeBaseUrlString test as validateAlbumCode, so for
        // non-empty text the check icon agrees with what validation will accept.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String textAlbumCode = Utils.getTextFromCharsequence(s);
            if (Method.getAlbumCodeBaseUrlString(textAlbumCode) == null) {
                hideCheckEditText(ivAlbumCodeCheck);
            } else {
                showCheckEditText(ivAlbumCodeCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    /**
     * The login-flow variant skips the country comparison and the clearing of local state; every
     * code that passes validation goes to mAuthenticateAlbumListenerFromLogin.
     */
    private void authenticateAlbumFromLogin() {

        if (!Utils.hasInternetConnection()) {
            //tracking
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_ERROR_NO_CONNECTION);
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        Utils.hideKeyboard(this);

        String errorInFormMessage = validateFields();

        if (errorInFormMessage == null
                || (errorInFormMessage != null && errorInFormMessage.compareTo("") != 0)) {
            showAlertDialog(errorInFormMessage);
        } else {

            String albumCode = etAlbumCode.getText().toString();

            showProgressDialogLogin(R.string.login_progress_access_album);

            //tracking
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_JOIN_STARTED);

            new AuthenticateAlbum(albumCode, this, mAuthenticateAlbumListenerFromLogin).execute();
        }
    }

    /**
     * Forwards every response, success or error, to manageAuthenticateAlbumOKAndGoToJoinToWedding
     * with mCountry as it came from the intent.
     */
    private final ResultAsyncTask.OnResultListener<JSONRPCResponse> mAuthenticateAlbumListenerFromLogin =
            new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
                    //tracking
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACCESS_WITH_CODE_REQUEST_ALBUM_OK_REGISTER);

                    manageAuthenticateAlbumOKAndGoToJoinToWedding(response, false, false, mCountry);
                }
            };

    /**
     * mFromLoginFlow alone chooses the path for both typed and scanned codes.
     */
    private void accessWithAlbumCode(){
        if (!mFromLoginFlow){
            authenticateAlbum();
        }else{
            authenticateAlbumFromLogin();
        }
    }

    @Override
    public void manageActionBar() {

        // Hiding the tab switcher outside the login flow keeps the screen in code mode.
        if (!mFromLoginFlow){
            codeOrAccess.setVisibility(View.GONE);
        }else{
            codeOrAccess.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used only from the access tab, so validateFields runs validateAccess here. Unlike the album
     * paths, a missing connection is not tracked.
     */
    private void login() {
        if (!Utils.hasInternetConnection()){
            showAlertDialog(getString(R.string.no_internet_connection_message));
        }else{
            Utils.hideKeyboard(this);

            String errorInFormMessage = validateFields();

            // Only an exact "" starts the login; null or any message goes to the alert branch.
            if (errorInFormMessage != null && errorInFormMessage.compareTo("") == 0){
                //tracking
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_LOGIN_STARTED);
                showProgressDialogLogin(R.string.login_progress_access_album);
                // The delegate performs the request with the raw field text; the progress dialog
                // shown above uses the album string resource.
                mUserLoginDelegate._login(etEmail.getText().toString(), etPassword.getText().toString());
            }else{
                //if error: show alert dialog with error message
                showAlertDialog(errorInFormMessage);
            }
        }
    }

    /**
     * Lazy creation keeps one FacebookUtils per activity instance for both the login call and the
     * result forwarding.
     */
    private FacebookUtils getFacebookUtils(){
        if (mFacebookUtils == null){
            mFacebookUtils = new FacebookUtils(this, this);
        }
        return mFacebookUtils;
    }

    //QR

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets the generated dispatcher call goToBarcodeCaptureActivity on grant or
        // onNeverAskAgainCamera when the user has blocked the prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AccessWithAlbumCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached only through the dispatcher, after the camera permission is held; the scanner result
     * returns with REQUEST_CODE_BARCODE.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void goToBarcodeCaptureActivity(){
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_BARCODE);
    }

    /**
     * Called when the camera permission was permanently refused, so the scanner cannot be opened
     * from here.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onNeverAskAgainCamera() {
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_upload_photo_onneveveraskagain);
    }

    /**
     * The UserLogin.View accessors below give the delegate this activity as context and its
     * progress bar.
     */
    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public ProgressBar getPbProgress() {
        return pbProgress;
    }

    @Override
    public void showCheckEditText(int codeParam) {
        // EMAIL marks the email field and PASSWORD the password field. Other codes are ignored.
        switch (codeParam){
            case EMAIL:
                showCheckEditText(ivEmailAccessCheck);
                break;
            case PASSWORD:
                showCheckEditText(ivPasswordAccessCheck);
                break;
        }
    }

    /**
     * Mirrors showCheckEditText(int): only the EMAIL and PASSWORD codes hide an icon.
     */
    @Override
    public void hideCheckEditText(int codeParam) {
        switch (codeParam){
            case EMAIL:
                hideCheckEditText(ivEmailAccessCheck);
                break;
            case PASSWORD:
                hideCheckEditText(ivPasswordAccessCheck);
                break;
        }
    }

    /**
     * A Facebook profile that includes an email is handled wholly by the login delegate.
     */
    @Override
    public void facebookLoginOK(JSONObject userProfile, String token) {
        mUserLoginDelegate.facebookLoginOK(userProfile, token);
    }

    /**
     * Without an email the user is sent to the join form, with the Facebook id, name, email,
     * avatar URL and token passed as extras.
     */
    @Override
    public void facebookLoginWithoutMail(JSONObject userProfile, String token) {

        String fbId = FacebookUtils.getFacebookValueFromJSON(userProfile, "id");
        String fbName = FacebookUtils.getFacebookValueFromJSON(userProfile, "name");
        String fbEmail = FacebookUtils.getFacebookValueFromJSON(userProfile, "email");

        Intent intentGoToView = new Intent();
        intentGoToView.setClass(this, JoinToWeddingFormActivity.class);

        // The access code is added only when mAlbumCode is non-empty, which needs an album
        // callback to have run on this screen.
        if (mAlbumCode != null && mAlbumCode.compareTo("") != 0){
            intentGoToView.putExtra("access_code", mAlbumCode); //here albumCode information
        }

        intentGoToView.putExtra("facebook_avatar_url", FacebookUtils.getFacebookUrlAvatar(fbId)); //only used for facebook
        intentGoToView.putExtra("id", fbId);
        intentGoToView.putExtra("name", fbName);
        intentGoToView.putExtra("email", fbEmail);
        intentGoToView.putExtra("facebook_token", token);
        // Can still be null when the intent had no country and no cross-country branch has run.
        intentGoToView.putExtra("country", mCountry);
        startActivity(intentGoToView);
    }

    @Override
    public void facebookLoginKO() {
        //tracking
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_LOGIN_FACEBOOK_SDK_ERROR);

        // The failure is only tracked and reported; no other state on this screen changes.
        showErrorFacebookLogin();
    }

    @Override
    public boolean isStatusBarWhite() {
        // Tells BaseActivity this screen wants a white status bar.
        return true;
    }
}
