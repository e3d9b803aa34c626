/*
 * Runs the first step of creating a new wedding, where the user either registers a new account,
 * logs in with email and password, or signs in through Facebook. Two bubble buttons switch between
 * the register and access forms, and isRBRegisterSelected decides which form the single Next
 * button submits and validates. Registration goes through ValidateUser and then opens
 * NewWeddingStep2Activity with the typed data. Email and Facebook logins both reach manageLoginOK,
 * which stores credentials and the user JSON and then requests the user's albums. An owner album
 * creates a session and returns to the main activity, while any other outcome goes to step 2 or
 * shows an error. Each server call reports back through one of the listener fields, and
 * fromFacebook, set by whichever login listener fired, picks the analytics events later in the
 * chain.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.FacebookLogin;
import net.wellavik.android.wedshoots.api.auth.LoginGuest;
import net.wellavik.android.wedshoots.api.auth.ValidateUser;
import net.wellavik.android.wedshoots.api.users.GetUserAlbums;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.FacebookLoginCallback;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.JsonUtils;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FacebookLoginCallback so the Facebook helper can report SDK success, failure or a
 * missing email back to this screen.
 */
public class NewWeddingStep1Activity extends BaseActivity implements FacebookLoginCallback {
    // MEMBER DATA
    private boolean isRBRegisterSelected = true;
    /**
     * Created afresh in facebookLoginOK before each FacebookLogin request, so the Facebook error
     * branch of onFacebookLoginListener can add the error code and message to it.
     */
    private Bundle facebookErrorBundle; // Used for analytics
    /**
     * Filled only when a Facebook login finds no matching user. Its value lasts for the life of
     * the activity, so any later intent built for step 2, including a normal registration,
     * forwards it whenever it is non-empty.
     */
    private String facebookAvatarURL = "";
    /**
     * Set by the login listeners just before manageLoginOK runs, and then read by manageLoginOK
     * and the albums listener to choose between Facebook and standard tracking events.
     */
    private boolean fromFacebook = false;
    /**
     * Receives this activity, which implements FacebookLoginCallback, so SDK results arrive in
     * facebookLoginOK, facebookLoginKO or facebookLoginWithoutMail.
     */
    private FacebookUtils mFacebookUtils = new FacebookUtils(this, this);
    /**
     * Read from the "country" extra in getIntentData. It is passed through FindCountryByCode for
     * every API call and forwarded unchanged to the next screens.
     */
    private String mCountryCode;
    /**
     * Handles the email login response. Success needs both no error and a JSONObject result, and
     * any other shape counts as a failure. A wrong mail or password gets a dedicated message, and
     * every other failure shows the generic dialog with the error code, or null when the server
     * sent no error object.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onLoginGuestListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();
            if (error == null && result instanceof JSONObject) {
                fromFacebook = false;
                JSONObject jso = (JSONObject) result;
                manageLoginOK(jso, "Standard");
            } else {
                hideProgressDialog();
                if (error != null && error.getCode() == Method.ERROR_MAIL_OR_PASSWORD_INCORRECT) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_ERROR_MAIL_OR_PASS);
                    showAlertDialog(R.string.login_invalid_email_or_password_login);
                } else {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_ERROR);
                    showAlertDialogGeneric(error != null ? String.valueOf(error.getCode()) : null);
                }
            }
        }
    };
    /**
     * Runs after manageLoginOK has stored the user JSON. It decides whether the logged-in user
     * already owns a wedding album, which is what separates returning to the main wall from
     * continuing to step 2.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultGetUserAlbumsListenerNewWeddingStep1 = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();
            if (error == null && result instanceof JSONObject) {
                JSONObject jso = (JSONObject) result;
                JSONArray futureAlbums = jso.optJSONArray("future");
                JSONArray pastAlbums = jso.optJSONArray("past");
                // Upcoming and past albums are combined so the owner search and the saved
                // preference cover both lists.
                JSONArray albums = JsonUtils.mergeJsonArrays(futureAlbums, pastAlbums);
                // We push the hasOwnerAlbum to preference
                AlbumUtils.manageSaveHasOwnerAlbumInPreferences(NewWeddingStep1Activity.this, albums);
                // A non-null album means the user owns one of the merged albums. The progress
                // dialog is left up on that path, because manageOwnerAlbum or the session finish
                // listener hides it.
                JSONObject album = AlbumUtils.getOwnerAlbum(albums);
                if (album != null) {
                    // If I'm the owner of the wedding then I go to the main wall
                    if (fromFacebook) {
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_OK_OWNER);
                    }else{
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_OK_OWNER);
                    }
                    manageOwnerAlbum(album);
                } else {
                    // If I'm not the owner of the wedding then I go to step 2
                    if (fromFacebook) {
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_OK_NO_OWNER);
                    }else{
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_OK_NO_OWNER);
                    }
                    hideProgressDialog();
                    // The user JSON saved by manageLoginOK feeds the step 2 intent, so that save
                    // must happen before the albums request is started.
                    JSONObject user = DataManager.getInstance().getUserJSON();
                    Intent intent = new Intent();
                    intent.setClass(NewWeddingStep1Activity.this, NewWeddingStep2Activity.class);
                    // addParamsToIntentForStep2ForLogin is inherited from BaseActivity and
                    // receives the stored user and the country code.
                    addParamsToIntentForStep2ForLogin(intent, user, mCountryCode);
                    startActivity(intent);
                }
            } else {
                if (fromFacebook) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_OK_NO_ALBUM);
                }else{
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_OK_NO_ALBUM);
                }
                hideProgressDialog();
                // A missing or malformed album response is reported with the generic dialog, and
                // the login itself is not undone.
                showAlertDialogGeneric(error != null ? String.valueOf(error.getCode()) : null);
            }
        }
    };
    /**
     * Called when SessionManager.createSession finishes for an owner album. It closes the progress
     * dialog and hands the success flag to returnToMainActivity.
     */
    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = new SessionManager.OnCreateSessionFinishListener() {
        @Override
        public void onFinish(boolean success) {
            hideProgressDialog();
            returnToMainActivity(NewWeddingStep1Activity.this, success);
        }
    };
    /**
     * Handles the registration check. Only a Boolean result equal to true lets the flow continue
     * to step 2 with the typed name, email and password. A false result shows the generic dialog,
     * and an error or an unexpected result type goes to manageErrorAfterRegister.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onValidateUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {

            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();
            if (error == null && result instanceof Boolean) {
                Boolean resultBoolean = (Boolean) result;
                if (resultBoolean != null && resultBoolean) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_VALIDATE_CALL_OK);
                    hideProgressDialog();
                    Intent intent = new Intent();
                    intent.setClass(NewWeddingStep1Activity.this, NewWeddingStep2Activity.class);
                    addParamsToIntentForStep2ForRegisterNormal(intent);
                    startActivity(intent);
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
     * Handles the server-side Facebook login that facebookLoginOK starts. On success it marks the
     * flow as Facebook and shares manageLoginOK with the email login. An unknown Facebook user is
     * sent to registration instead of getting an error.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onFacebookLoginListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {
            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();
            if (error == null && result instanceof JSONObject) {
                fromFacebook = true;
                JSONObject jso = (JSONObject) result;
                manageLoginOK(jso, "Facebook");
            } else {
                hideProgressDialog();
                if (error != null && error.getCode() == Method.ERROR_FACEBOOK_USER_DOESNT_EXIST) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_ERROR_USER_DOES_NOT_EXIST);
                    // The task that called this listener is the FacebookLogin created in
                    // facebookLoginOK, so the cast gives access to the Facebook profile and token
                    // it was built with.
                    FacebookLogin fbLogin = (FacebookLogin) task;
                    JSONObject facebookData = fbLogin.getFacebookUserData();
                    // With an email in the Facebook profile, the user goes straight to step 2 as a
                    // Facebook registration. Without one, the flow opens the screen that asks for
                    // an email.
                    if (FacebookUtils.isEmailInFacebookUserData(facebookData)) {
                        String facebookId = FacebookUtils.getFacebookValueFromJSON(facebookData, "id");
                        String facebookName = FacebookUtils.getFacebookValueFromJSON(facebookData, "name");
                        String facebookEmail = FacebookUtils.getFacebookValueFromJSON(facebookData, "email");
                        // Stored in the field so the step 2 intent builders can attach it.
                        facebookAvatarURL = FacebookUtils.getFacebookUrlAvatar(facebookId);
                        Intent intent = new Intent();
                        intent.setClass(NewWeddingStep1Activity.this, NewWeddingStep2Activity.class);
                        addParamsToIntentForStep2ForRegisterFacebook(intent, facebookName, facebookEmail, fbLogin.getAccessToken());
                        startActivity(intent);
                    } else {
                        hideProgressDialog();
                        facebookLoginWithoutMail(facebookData, fbLogin.getAccessToken());
                    }
                } else {
                    // The bundle already holds the raw Facebook response from facebookLoginOK, and
                    // here it gains the server error details before it is tracked.
                    facebookErrorBundle.putString("errorCode", error != null ? String.valueOf(error.getCode()) : null);
                    facebookErrorBundle.putString("errorMessage", error != null ? error.getMessage() : null);
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_ERROR, facebookErrorBundle);
                    showAlertDialogGeneric(error != null ? String.valueOf(error.getCode()) : null);
                }
            }
        }
    };

    // UI
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.bubbleRegister)
    Button bubbleRegister;
    @BindView(R.id.bubbleAccess)
    Button bubbleAccess;
    @BindView(R.id.rlNext)
    TextView nextButton;
    @BindView(R.id.bFacebook)
    TextView bFacebook;
    @BindView(R.id.rlFormRegister)
    LinearLayout rlFormRegister;
    @BindView(R.id.rlFormAccess)
    RelativeLayout rlFormAccess;


    @BindView(R.id.etEmailRegister)
    EditText etEmailRegister;
    @BindView(R.id.ivEmailRegisterCheck)
    ImageView ivEmailRegisterCheck;
    @BindView(R.id.etEmailAccess)
    EditText etEmailAccess;
    @BindView(R.id.ivEmailAccessCheck)
    ImageView ivEmailAccessCheck;
    @BindView(R.id.etNameRegister)
    EditText etNameRegister;
    @BindView(R.id.ivNameRegisterCheck)
    ImageView ivNameRegisterCheck;
    /**
     * Shows the name check icon as soon as the field holds at least one character. The icon is
     * only a visual hint, and the Next button still runs validateFields on its own.
     */
    private TextWatcher filterTextWatcherRegisterName = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Utils.getTextFromCharsequence(s).length() > 0) {
                showCheckEditText(ivNameRegisterCheck);
            } else {
                hideCheckEditText(ivNameRegisterCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Shows the check icon only for non-empty text that Method.isValidMail accepts, and the icon
     * disappears again as soon as the text stops qualifying.
     */
    private TextWatcher filterTextWatcherRegisterEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = Utils.getTextFromCharsequence(s);
            if (text.length() > 0 && Method.isValidMail(text)) {
                showCheckEditText(ivEmailRegisterCheck);
            } else {
                hideCheckEditText(ivEmailRegisterCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    @BindView(R.id.etPasswordRegister)
    EditText etPasswordRegister;
    @BindView(R.id.ivPasswordRegisterCheck)
    ImageView ivPasswordRegisterCheck;
    /**
     * Registration passwords use PASSWORD_MIN_LENGTH for the check icon, while the access form
     * below uses OLD_PASSWORD_MIN_LENGTH, so existing accounts can meet a different threshold.
     */
    private TextWatcher filterTextWatcherRegisterPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Utils.getTextFromCharsequence(s).length() >= Constants.PasswordPolicy.PASSWORD_MIN_LENGTH) {
                showCheckEditText(ivPasswordRegisterCheck);
            } else {
                hideCheckEditText(ivPasswordRegisterCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // Access
    private TextWatcher filterTextWatcherAccessEmail = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = Utils.getTextFromCharsequence(s);
            if (text.length() > 0 && Method.isValidMail(text)) {
                showCheckEditText(ivEmailAccessCheck);
            } else {
                hideCheckEditText(ivEmailAccessCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    @BindView(R.id.etPasswordAccess)
    EditText etPasswordAccess;
    @BindView(R.id.ivPasswordAccessCheck)
    ImageView ivPasswordAccessCheck;
    /**
     * Shows the access password check icon once the text reaches OLD_PASSWORD_MIN_LENGTH
     * characters.
     */
    private TextWatcher filterTextWatcherAccessPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Utils.getTextFromCharsequence(s).length() >= Constants.PasswordPolicy.OLD_PASSWORD_MIN_LENGTH) {
                showCheckEditText(ivPasswordAccessCheck);
            } else {
                hideCheckEditText(ivPasswordAccessCheck);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @BindView(R.id.tvCreateWithYourEmail)
    TextView tvCreateWithYourEmail;
    @BindView(R.id.tvForgetPassword)
    TextView tvForgetPassword;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_married);
        // ButterKnife must bind the views before the watchers and bubbles touch them, since the
        // @BindView fields are null until then.
        ButterKnife.bind(this);

        initTextWatchers();

        // Register is shown first, which matches the default value true of isRBRegisterSelected.
        enableAndDisableBubbles(bubbleRegister, bubbleAccess);

        Typeface proximaRegular = Utils.getProximaRegular(this);

        // One transformation instance is shared by both password fields, and the typeface is set
        // on each field next to it.
        PasswordTransformationMethod transformationMethod = new PasswordTransformationMethod();

        etPasswordAccess.setTypeface(proximaRegular);
        etPasswordAccess.setTransformationMethod(transformationMethod);

        etPasswordRegister.setTypeface(proximaRegular);
        etPasswordRegister.setTransformationMethod(transformationMethod);

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_OPENED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        manageOpenReviewView();
    }

    @Override
    public void onBackPressed() {
        // Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_BACK_TOUCHED);
        super.onBackPressed();
    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public void getIntentData() {
        // With extras present but no "country" key, the code becomes the empty string. Without any
        // extras, mCountryCode stays null.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            mCountryCode = getIntent().getExtras().getString("country") != null ? getIntent().getExtras().getString("country") : "";
        }
    }

    @Override
    public void loadIntentData() {
    }

    @OnClick(R.id.bFacebook)
    public void doFacebookLogin() {
        //Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_TOUCHED);
        // The result comes back asynchronously through onActivityResult and the
        // FacebookLoginCallback methods.
        mFacebookUtils.facebookLogin();
    }

    @OnClick(R.id.bubbleRegister)
    public void onClickBubbleRegister() {
        //Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_CHANGED_TO_REGISTER_MODE);
        // Changing mode also changes what validateFields checks and what the Next button submits.
        isRBRegisterSelected = true;
        enableAndDisableBubbles(bubbleRegister, bubbleAccess);
        Utils.hideKeyboard(this);
    }

    @OnClick(R.id.bubbleAccess)
    public void onClickBubbleAccess() {
        //Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_CHANGED_TO_LOGIN_MODE);
        isRBRegisterSelected = false;
        enableAndDisableBubbles(bubbleAccess, bubbleRegister);
        Utils.hideKeyboard(this);
    }

    @Override
    public void manageActionBar() {

    }

    /**
     * The one Next button serves both forms, and isRBRegisterSelected chooses between the
     * registration call and the login call.
     */
    @OnClick(R.id.rlNext)
    public void goToNewWeddingStep2FromExistingUser() {
        if (isRBRegisterSelected) {
            //Analytics
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_REGISTER_TOUCHED);
            register();
        } else {
            //Analytics
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_TOUCHED);
            login();
        }
    }

    @OnClick(R.id.tvForgetPassword)
    public void goToForgetPassword() {
        //Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_RECOVER_PASS_TOUCHED);
       // Opens password recovery with the current country code and null as the second argument.
       _goToForgetPassword(mCountryCode, null);
    }

    /**
     * button1 is the bubble to activate and button2 the one to dim. The form shown depends only on
     * whether button1 has the register bubble's id. INVISIBLE keeps the hidden form's space in the
     * layout, unlike GONE.
     */
    private void enableAndDisableBubbles(Button button1, Button button2) {
        if (button1 != null && button2 != null) {
            if (button1.getId() == bubbleRegister.getId()) {
                rlFormRegister.setVisibility(View.VISIBLE);
                rlFormAccess.setVisibility(View.INVISIBLE);
                nextButton.setText(R.string.login_register);
            } else {
                rlFormRegister.setVisibility(View.INVISIBLE);
                rlFormAccess.setVisibility(View.VISIBLE);
                nextButton.setText(R.string.login_access);
            }

            button1.setTextColor(getResources().getColor(R.color.white));
            button1.setActivated(true);
            button2.setTextColor(getResources().getColor(R.color.gray2));
            button2.setActivated(false);

        }
    }

    /**
     * Each field has its own watcher, so typing in one form never changes the check icons of the
     * other form.
     */
    private void initTextWatchers() {
        // Register
        etNameRegister.addTextChangedListener(filterTextWatcherRegisterName);
        etEmailRegister.addTextChangedListener(filterTextWatcherRegisterEmail);
        etPasswordRegister.addTextChangedListener(filterTextWatcherRegisterPassword);
        // Access
        etEmailAccess.addTextChangedListener(filterTextWatcherAccessEmail);
        etPasswordAccess.addTextChangedListener(filterTextWatcherAccessPassword);
    }

    private void login() {
        // The connectivity check comes before validation, so an offline user sees only the
        // connection message even if the fields are also invalid.
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        Utils.hideKeyboard(this);

        String error = validateFields();

        // validateFields returns the empty string when every field is valid, so the request is
        // sent only for exactly "". Any non-empty message, or null, is shown in a dialog instead.
        if (error == null || (error != null && error.compareTo("") != 0)) {
            showAlertDialog(error);
        } else {
            showProgressDialogLogin(R.string.login_progress_access_album);
            // The email and password are read from the access form, because login only runs in
            // access mode.
            new LoginGuest(FindCountryByCode.execute(mCountryCode), etEmailAccess.getText().toString(), etPasswordAccess.getText().toString(), this, onLoginGuestListener).execute();
        }
    }

    /**
     * Shared by the email and Facebook logins. It accepts the response only when it carries a
     * non-empty idPhone, and optString returns "" when the key is missing, which leads to the
     * generic error branch.
     */
    private void manageLoginOK(JSONObject jso, String loginType) {


        String idPhone = jso.optString("idPhone");

        if (idPhone != null && idPhone.compareTo("") != 0) {
            if (fromFacebook) {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_OK);
            }else{
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_OK);
            }


            // We save the country code and the id phone in preferences
            AlbumUtils.saveCountryAndIdPhoneInPreferences(this, mCountryCode, idPhone);
            // Next we save in preferences the id phone
            PreferenceUtils.saveNewIdPhoneInPreferences(this, idPhone);

            String ac = jso.optString("ac");
            // optLong gives 0 when acExpireTime is absent, and that value is saved as it is.
            long acExpireTime = jso.optLong("acExpireTime");
            // Store the auth key
            PreferenceUtils.saveACWebsiteInPreferences(this, ac, acExpireTime);

            loginAndroidDeviceToken(null, FindCountryByCode.execute(mCountryCode), PreferenceSource.with(this).getToken());

            // We store the user information into DataManager
            DataManager.getInstance().setUserJSON(jso);

            // Here we get the albums of user
            new GetUserAlbums(FindCountryByCode.execute(mCountryCode), this, onResultGetUserAlbumsListenerNewWeddingStep1).execute();

        } else {
            if (fromFacebook) {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_LOGIN_ERROR);
            }else{
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_LOGIN_ERROR);
            }
            hideProgressDialog();
            showAlertDialogGeneric();
        }
    }

    /**
     * Turns the owner album and the stored user into session objects. If either cannot be built,
     * only the progress dialog is closed and the user stays on this screen without a message.
     */
    private void manageOwnerAlbum(JSONObject album) {
        Session.Album sessionAlbum = SessionManager.parseAlbum(NewWeddingStep1Activity.this, album);
        // Get the JSONObject with information of user
        JSONObject user = DataManager.getInstance().getUserJSON();
        // Get User session
        Session.User userSession = getUserSessionFromJSON(user);
        if (sessionAlbum != null && userSession != null) {
            SessionManager.createSession(NewWeddingStep1Activity.this, sessionAlbum, userSession, onCreateSessionFinishListener);
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Copies the register form fields into the extras that step 2 reads, along with any Facebook
     * avatar URL left over from an earlier Facebook attempt and the country code.
     */
    private void addParamsToIntentForStep2ForRegisterNormal(Intent intent) {
        String userName = etNameRegister.getText().toString();
        String userEmail = etEmailRegister.getText().toString();
        String userPassword = etPasswordRegister.getText().toString();
        intent.putExtra("new_wedding_name", userName);
        intent.putExtra("new_wedding_email", userEmail);
        intent.putExtra("new_wedding_password", userPassword);
        if (facebookAvatarURL != null && facebookAvatarURL.compareTo("") != 0) {
            intent.putExtra("facebook_avatar_url", facebookAvatarURL);
        }
        intent.putExtra("country", mCountryCode);
    }

    /**
     * Used for a Facebook registration. It sends the access token where a normal registration
     * would send a password.
     */
    private void addParamsToIntentForStep2ForRegisterFacebook(Intent intent, String facebookName, String facebookEmail, String facebookAccessToken) {
        intent.putExtra("new_wedding_name", facebookName);
        intent.putExtra("new_wedding_email", facebookEmail);
        intent.putExtra("new_wedding_access_token", facebookAccessToken);
        if (facebookAvatarURL != null && facebookAvatarURL.compareTo("") != 0) {
            intent.putExtra("facebook_avatar_url", facebookAvatarURL);
        }
        intent.putExtra("country", mCountryCode);
    }

    /**
     * Builds extras for the screen that asks a Facebook user for an email. It sends the Facebook
     * id in place of an email.
     */
    private void addParamsToIntentForStep1ForRegisterFacebookWithoutMail(Intent intent, String facebookName, String facebookId, String facebookAccessToken) {
        intent.putExtra("new_wedding_name", facebookName);
        intent.putExtra("new_wedding_id", facebookId);
        intent.putExtra("new_wedding_access_token", facebookAccessToken);
        if (facebookAvatarURL != null && facebookAvatarURL.compareTo("") != 0) {
            intent.putExtra("facebook_avatar_url", facebookAvatarURL);
        }
        intent.putExtra("country", mCountryCode);
    }

    private void register() {
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        Utils.hideKeyboard(this);

        String error = validateFields();

        // Same gate as in login: the ValidateUser call is made only when validation returns
        // exactly the empty string.
        if (error == null || (error != null && error.compareTo("") != 0)) {
            showAlertDialog(error);
        } else {
            showProgressDialogLogin(R.string.login_loading);
            // All three values come from the register form, and the listener later reads those
            // fields again to build the step 2 intent.
            new ValidateUser(FindCountryByCode.execute(mCountryCode), etNameRegister.getText().toString(), etEmailRegister.getText().toString(), etPasswordRegister.getText().toString(), this, onValidateUserListener).execute();
        }
    }

    /**
     * Null errors and every code other than a duplicate mail end with the same register-failure
     * message.
     */
    private void manageErrorAfterRegister(JSONRPCResponse.Error error) {
        if (error != null) {
            if (error.getCode() == Method.ERROR_DUPLICATE_MAIL) {
                // Show dialog with info of email already exists
                final String message = getString(R.string.login_email_already_registered_message);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setNegativeButton(R.string.login_email_already_registered_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                // Offers to log in instead. It switches to access mode and copies the typed email
                // into the access form, so the user only needs to enter the password.
                builder.setPositiveButton(R.string.login_email_already_registered_login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isRBRegisterSelected = false;
                        enableAndDisableBubbles(bubbleAccess, bubbleRegister);
                        etEmailAccess.setText(Utils.getEditTextText(etEmailRegister));
                    }
                });
                builder.show();
            } else {
                showAlertDialog(R.string.login_register_fail);
            }
        } else {
            showAlertDialog(R.string.login_register_fail);
        }
    }

    /**
     * Returns a message for the first problem it finds, or "" when the form is valid. In register
     * mode an empty name is reported before email and password are looked at. For example, an
     * empty name with a bad email returns only the empty-name message.
     */
    @Override
    public String validateFields() {
        // First if is a register we validate the name
        if (isRBRegisterSelected && Utils.getEditTextText(etNameRegister).length() < 1) {
            return getString(R.string.login_name_empty);
        } else {
            // Here is for all cases
            String email = (isRBRegisterSelected == true ? etEmailRegister : etEmailAccess).getText().toString();
            String password = (isRBRegisterSelected == true ? etPasswordRegister : etPasswordAccess).getText().toString();
            String error = getFormErrorMessage(email, password, isRBRegisterSelected);
            // A null or empty result from getFormErrorMessage is turned into "", which is the
            // success value login and register test for.
            if (error != null && error.compareTo("") != 0) {
                return error;
            } else {
                return "";
            }

        }
    }

    /**
     * Called by the Facebook helper with the profile JSON and token. The progress dialog opened
     * here is closed by onFacebookLoginListener or by the steps that follow it.
     */
    @Override
    public void facebookLoginOK(JSONObject jso, String token) {
        // Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_SDK_OK);
        showProgressDialogLogin(R.string.login_loading);

        // A new bundle for each attempt keeps one login's response from mixing into the next
        // login's error tracking.
        facebookErrorBundle = new Bundle();
        facebookErrorBundle.putString("response", jso.toString());
        new FacebookLogin(FindCountryByCode.execute(mCountryCode), token, jso, this, onFacebookLoginListener).execute();
    }

    /**
     * Reached directly from the SDK callback, or from onFacebookLoginListener when the server does
     * not know the user and the profile has no email.
     */
    @Override
    public void facebookLoginWithoutMail(JSONObject jso, String token) {
        String facebookId = FacebookUtils.getFacebookValueFromJSON(jso, "id");
        String facebookName = FacebookUtils.getFacebookValueFromJSON(jso, "name");
        Intent intent = new Intent();
        intent.setClass(NewWeddingStep1Activity.this, NewWeddingStep1WithoutFacebookMailActivity.class);
        addParamsToIntentForStep1ForRegisterFacebookWithoutMail(intent, facebookName, facebookId, token);
        startActivity(intent);
    }

    @Override
    public void facebookLoginKO() {
        // Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_FACEBOOK_SDK_FAIL);
        showErrorFacebookLogin();
    }

    /**
     * Forwards activity results to the Facebook callback manager, which the SDK login flow needs
     * to report back. The null check covers a helper whose manager has not been created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFacebookUtils.getCallbackManager() != null) {
            mFacebookUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.bBack)
    public void goToBack() {
        // Analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_1_BACK_TOUCHED);
        // Calls the superclass directly so that the overridden onBackPressed does not track
        // STEP_1_BACK_TOUCHED a second time.
        super.onBackPressed();
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }
}
