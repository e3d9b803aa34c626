/*
 * Lets the signed-in user edit their display name and email and change their avatar. On creation
 * it binds the views, shows a progress dialog and fetches the current user with the album code.
 * The reply fills the fields and becomes the baseline that hasChangedAnyValue compares against.
 * Saving validates the fields and sends an UpdateUser request; its reply updates the session user
 * name, the AlbumPhotos rows and sends a local broadcast before the screen closes. The avatar flow
 * runs through the permission check, the camera module and AvatarPickerActivity, and comes back
 * through onActivityResult, which reloads the avatar and updates the local rows.
 */
package net.wellavik.android.wedshoots.presentation;

import agency.tango.android.avatarview.views.AvatarView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.net.URL;

import javax.annotation.Nonnull;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.users.CurrentUser;
import net.wellavik.android.wedshoots.api.users.UpdateUser;
import net.wellavik.android.wedshoots.camera.CameraDelegate;
import net.wellavik.android.wedshoots.camera.api.amazon.AmazonUtils;
import net.wellavik.android.wedshoots.commons.util.CommonConstants;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.imagepicker.helper.ImagePickerUtils;
import net.wellavik.android.wedshoots.imagepicker.model.Image;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.AvatarImageLoader;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.FileUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

/**
 * Activity de edición de perfil de usuario.
 *
 * @see BaseActivity
 */
public class EditUserProfileActivity extends BaseActivity {

    // VIEWS & VARIABLES ======================================

    @BindView(R.id.etEditUserProfileName)
    EditText etEditUserProfileName;
    @BindView(R.id.etEditUserProfileEmail)
    EditText etEditUserProfileEmail;
    @BindView(R.id.rivAvatar)
    AvatarView rivAvatar;
    @BindView(R.id.rlChangePassword)
    TextView rlChangePassword;
    @BindView(R.id.rlUnsubscribe)
    TextView rlUnsubscribe;
    @BindView(R.id.llChangeAvatar)
    TextView llChangeAvatar;
    @BindView(R.id.cancel_profile)
    TextView cancelView;
    @BindView(R.id.done)
    TextView doneView;

    /**
     * Album access code sent with the user requests and used to build the authorized avatar URL.
     * When it is empty, manageAvatar passes no image URL.
     */
    private String mAlbumCode;
    private String mUserId;

    /**
     * Server values of name and email, set by manageRequestResponse and reset after a successful
     * save. hasChangedAnyValue compares the fields against them, so pressing Done with nothing
     * edited just closes the screen.
     */
    private String mOriginalUserName;
    private String mOriginalUserEmail;
    /**
     * Avatar URL as received, turned into an authorized URL by manageAvatar. It is replaced by the
     * urlSmall extra when the avatar picker returns.
     */
    private String mUrlSmall;

    // ON CREATION OF ACTIVITY =================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        // BUTTERKNIFE
        ButterKnife.bind(this);
        // ButterKnife.bind above must run first, because manageAvatar and addListeners below use
        // the bound view fields.
        this.loadIntentData();
        this.manageActionBar();
        this.manageAvatar(mOriginalUserName, mUserId);
        this.addListeners();
        // The dialog stays up until onCurrentUserListener hides it, which it does on both success
        // and error.
        this.showProgressDialogLogin(R.string.login_loading);
        this.makeRequest();

        //analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.USER_PROFILE_SETTINGS_OPENED);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tracks the same cancel event as the Cancel button in back(), so both ways of leaving are
     * counted alike.
     */
    @Override
    public void onBackPressed() {
        //analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PROFILE_SETTINGS_CANCEL_TOUCHED);
        super.onBackPressed();
    }

    // UTILS ==================================================

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void loadIntentData() {
    }

    @Override
    public void getIntentData() {
        // Each extra falls back to an empty string when absent. When there is no intent or no
        // extras bundle, the fields keep their current values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mUserId = getIntent().getExtras().getString("user_id") != null ? getIntent().getExtras().getString("user_id") : "";
            mAlbumCode = getIntent().getExtras().getString("access_code") != null ? getIntent().getExtras().getString("access_code") : "";
            mOriginalUserName = getIntent().getExtras().getString("user_name") != null ? getIntent().getExtras().getString("user_name") : "";
            mUrlSmall = getIntent().getExtras().getString("user_url_small") != null ? getIntent().getExtras().getString("user_url_small") : "";
        }
    }

    @Override
    public String validateFields() {
        String name = Utils.getEditTextText(etEditUserProfileName);
        String email = Utils.getEditTextText(etEditUserProfileEmail);
        // Email is checked first, so when both fields are bad the mail message is returned, and a
        // null email also fails. An empty string result means valid, which manageOnOKClicked
        // relies on.
        if (email == null || !Method.isValidMail(email)) {
            return getString(R.string.login_invalid_mail_recover_password);
        } else if (TextUtils.isEmpty(name)) {
            return getString(R.string.login_name_empty);
        }
        return "";
    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public void manageActionBar() {
        Toolbar toolbar = findViewById(R.id.tbActionBarWithTitleAndTwoTextOptions);
        setSupportActionBar(toolbar);
    }

    // UI METHODS =============================================

    private void manageOnOKClicked() {
        // With nothing edited, the activity closes without a request and without the save event.
        // Otherwise the checks run in order: connectivity, then validation, then the request, so
        // an offline user gets the toast even when the fields are invalid.
        if (hasChangedAnyValue()) {
            if (Utils.hasInternetConnection()) {
                String text = validateFields();
                if (TextUtils.isEmpty(text)) {
                    //analytics
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.PROFILE_SETTINGS_SAVE_TOUCHED);

                    showProgressDialogLogin(R.string.login_loading);
                    String name = Utils.getEditTextText(etEditUserProfileName);
                    String email = Utils.getEditTextText(etEditUserProfileEmail);
                    // The reply is handled by onUpdateUserListener, which hides the progress
                    // dialog shown above.
                    UpdateUser action = new UpdateUser(mAlbumCode, name, email, null, null, null, this, onUpdateUserListener);
                    action.execute();
                } else {
                    showAlertDialog(text);
                }
            } else
                Utils.showToastNoInternet(this);
        } else {
            finish();
        }
    }

    /**
     * Builds a new Session.User that copies every constructor argument of the current one except
     * the name. The avatar URL is copied separately because the constructor does not take it. The
     * result is stored as a new Session with the same album through SessionManager. Nothing
     * happens without a valid session or with a null name.
     */
    private void setSessionUsername(String newName) {
        if (isValidSession() && newName != null) {
            Session session = getSession();
            Session.User user = session.getUser();
            Session.User newUser = new Session.User(user.getId(), newName, user.getEmail(),
                    user.getPassword(), user.getLoginId(), user.getLockStatus());
            newUser.setAvatarURL(user.getAvatarURL());

            Session newSession = new Session(session.getAlbum(), newUser);
            SessionManager.setSession(this, newSession);
        }
    }

    /**
     * Reads the user id and name back from the session, so setSessionUsername must run first or
     * the old name is written. It sets user_name on every AlbumPhotos row of that user and
     * notifies observers only when at least one row changed. An empty id or name skips the update.
     */
    private void updateLocalDBValuesForNameChanged() {
        String userId = getSession().getUserId();
        String newName = getSession().getUserName();
        if (userId != null && userId.compareTo("") != 0
                && newName != null && newName.compareTo("") != 0) {
            ContentValues values = new ContentValues();
            values.put("user_name", newName);
            Uri uri = Contract.AlbumPhotos.URI;
            ContentResolver contentResolver = getContentResolver();
            int numberRows = contentResolver.update(uri, values, "user_id=?", new String[]{userId});
            if (numberRows > 0) {
                contentResolver.notifyChange(uri, null);
            }
        }
    }

    /**
     * Bound through the generated view binding rather than in addListeners. The prompt names the
     * app and the title-cased domain. OK opens the country's unsubscribe page with a view intent;
     * when the URL is empty, OK only closes the dialog.
     */
    @OnClick(R.id.rlUnsubscribe)
    void onUnsubscribeClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kDeleteUserTitle);
        String domain = getDomainInTitle();
        String message = getString(R.string.kDeleteUserPrompt, getString(R.string.app_name_ww), domain);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            final String unsubscribeUrl = getUnsubscribeUrl();
            if (!TextUtils.isEmpty(unsubscribeUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(unsubscribeUrl)));
            }
        });
        builder.create().show();
    }

    /**
     * Takes the code from the session rather than from mAlbumCode, and maps null to an empty
     * string so callers need no null check.
     */
    private String getAlbumCode() {
        final String code = getSession().getAlbumCode();
        return code == null ? "" : code;
    }

    @Nonnull
    private String getDomainInTitle() {
        // Each step maps null to an empty string, which keeps the @Nonnull promise even when no
        // domain is found for the album code.
        final String domain = AmazonUtils.getDomain(this, getAlbumCode());
        final String domainSafe = domain == null ? "" : domain;
        final String titleCase = Utils.toTitleCase(domainSafe);
        return titleCase != null ? titleCase : "";
    }

    @Nonnull
    private String getUnsubscribeUrl() {
        // The country is derived from the album code. An unknown country yields an empty string,
        // which onUnsubscribeClick treats as having no link.
        final String countryCode = AlbumUtils.getCountryCodeFromAlbumCode(getAlbumCode());
        final Country country = FindCountryByCode.execute(countryCode);
        return country != null ? country.getUnsubscribeUrl() : "";
    }

    /* ACTIVITY RESULT ====================================== */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The two requests form a chain: the camera result launches AvatarPickerActivity, and its
        // result arrives here as REQUEST_STORE_AVATAR. Any other code goes to the superclass.
        switch (requestCode) {
            // photo taken or picked in the camera module
            case CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA:
                handleCustomCameraResult(resultCode, data);
                break;

            // avatar picker result
            case Constants.IntentRequests.REQUEST_STORE_AVATAR:
                // A cancelled or empty result leaves the avatar unchanged. The returned name and
                // small URL drive both the reload and the local row update, and mUrlSmall must be
                // set before manageAvatar reads it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final String userName = data.getStringExtra("nombre");
                    mUrlSmall = data.getStringExtra("urlSmall");
                    manageAvatar(userName, mUserId);
                    notifyAvatarChanged(userName);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleCustomCameraResult(int resultCode, Intent data) {
        // Each guard returns silently, so a cancelled camera, no intent, no image or an image
        // without a Uri leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        final Image image = ImagePickerUtils.getImageFromIntent(data);
        if (image == null) {
            return;
        }
        final Uri uri = image.getUri();
        if (uri == null) {
            return;
        }
        Intent avatarPicker = new Intent(this, AvatarPickerActivity.class);
        // The picker gets the source Uri and a fixed output path, avatar.jpg in the app's public
        // directory, so every run targets the same file name.
        avatarPicker.putExtra("photoFilePath", uri);
        avatarPicker.putExtra("savePhotoFilePath", FileUtils.getApplicationPublicDirectory(this) + "/avatar.jpg");
        startActivityForResult(avatarPicker, Constants.IntentRequests.REQUEST_STORE_AVATAR);
    }

    // CONDITIONS =============================================

    private void back() {
        //analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PROFILE_SETTINGS_CANCEL_TOUCHED);

        finish();
    }

    /**
     * TextUtils.equals treats two nulls as equal. Example: original name "Ana" with the field
     * still "Ana", and the email unchanged, gives false, so Done just finishes.
     */
    private boolean hasChangedAnyValue() {
        return !TextUtils.equals(mOriginalUserName, Utils.getEditTextText(etEditUserProfileName))
                || !TextUtils.equals(mOriginalUserEmail, Utils.getEditTextText(etEditUserProfileEmail));
    }

    private void addListeners() {
        doneView.setOnClickListener(v -> manageOnOKClicked());
        cancelView.setOnClickListener(v -> back());
        rlChangePassword.setOnClickListener(v -> {
            //analytics
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.PROFILE_SETTINGS_CHANGE_PASSWORD_TOUCHED);

            Intent intent = new Intent();
            intent.setClass(EditUserProfileActivity.this, ChangePasswordActivity.class);
            intent.putExtra("access_code", mAlbumCode);
            startActivity(intent);
        });
        // Both the avatar and its label go through the permission dispatcher, which calls
        // requestChangeAvatar only once camera and storage access are granted.
        rivAvatar.setOnClickListener(v -> EditUserProfileActivityPermissionsDispatcher.requestChangeAvatarWithPermissionCheck(EditUserProfileActivity.this));
        llChangeAvatar.setOnClickListener(v -> EditUserProfileActivityPermissionsDispatcher.requestChangeAvatarWithPermissionCheck(EditUserProfileActivity.this));
    }

    private void manageAvatar(String userName, String userId) {
        AvatarImageLoader avatarLoader = new AvatarImageLoader();
        // No image URL is passed when mUrlSmall is null, empty or the text "null", or when there
        // is no album code to authorize it with. Otherwise the URL is first authorized with the
        // album code. userName and userId go to the loader in every case.
        if (mUrlSmall == null || mUrlSmall.compareTo("") == 0 || mUrlSmall.compareTo("null") == 0) {
            avatarLoader.loadImage(rivAvatar, null, userName, userId);
        } else if (mAlbumCode == null || mAlbumCode.compareTo("") == 0) {
            avatarLoader.loadImage(rivAvatar, null, userName, userId);
        } else {
            URL absUrl = Method.createAuthorizedURL(mUrlSmall, mAlbumCode);
            String urlAvatar = absUrl.toString();
            avatarLoader.loadImage(rivAvatar, urlAvatar, userName, userId);
        }
    }

    private void notifyAvatarChanged(String userName) {
        // The broadcast carries no extras. The name and URL are written to the AlbumPhotos rows of
        // mUserId instead.
        Intent intent = new Intent("USER_CHANGE_AVATAR");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        ContentValues values = new ContentValues();
        values.put("user_name", userName);
        values.put("user_avatar", mUrlSmall);
        updateValuesInDBAndNotify(values);
    }

    /**
     * Updates the rows whose user_id is mUserId. When no row matches, neither
     * Utils.notifyChangeMade nor notifyChange runs.
     */
    private void updateValuesInDBAndNotify(ContentValues values) {
        ContentResolver contentResolver = getContentResolver();
        Uri uri = Contract.AlbumPhotos.URI;
        int rowsAffected = contentResolver.update(uri, values, "user_id=?", new String[]{mUserId});
        if (rowsAffected > 0) {
            Utils.notifyChangeMade(this);
            contentResolver.notifyChange(uri, null);
        }
    }

    // REQUEST METHODS ========================================

    private void makeRequest() {
        // The reply arrives in onCurrentUserListener, which passes a successful result to
        // manageRequestResponse.
        CurrentUser action = new CurrentUser(mAlbumCode, this, onCurrentUserListener);
        action.execute();
    }

    private void manageRequestResponse(JSONObject user) {
        // Empty values leave the matching field untouched but still become the baseline. After
        // that, typing any email counts as a change.
        mOriginalUserName = Utils.checkJSONNull(user.optString("name"));
        mOriginalUserEmail = Utils.checkJSONNull(user.optString("mail"));
        if (!TextUtils.isEmpty(mOriginalUserName)) {
            etEditUserProfileName.setText(mOriginalUserName);
            manageAvatar(mOriginalUserName, mUserId);
        }
        if (!TextUtils.isEmpty(mOriginalUserEmail)) {
            etEditUserProfileEmail.setText(mOriginalUserEmail);
        }
    }

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onUpdateUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
            // A save counts as successful only when there is no error and the result is a JSON
            // object. Anything else hides the dialog and shows an alert.
            JSONRPCResponse.Error error = result.getError();
            Object response = result.getResult();
            if (error == null && (response instanceof JSONObject)) {
                String mNewUserName = ((JSONObject) response).optString("nombre");
                if (mNewUserName != null) {
                    // The session is updated before the local rows because
                    // updateLocalDBValuesForNameChanged reads the name back from the session. The
                    // originals are then set to the field texts before the toast and finish.
                    setSessionUsername(mNewUserName);
                    updateLocalDBValuesForNameChanged();
                    Intent intent = new Intent("USER_CHANGE_NAME");
                    LocalBroadcastManager.getInstance(EditUserProfileActivity.this).sendBroadcast(intent);
                    mOriginalUserName = Utils.getEditTextText(etEditUserProfileName);
                    mOriginalUserEmail = Utils.getEditTextText(etEditUserProfileEmail);
                }
                hideProgressDialog();
                Toast.makeText(EditUserProfileActivity.this, getString(R.string.saved_changed), Toast.LENGTH_LONG).show();
                finish();
            } else {
                hideProgressDialog();
                if (error != null) {
                    final int errorCode = error.getCode();
                    // A duplicate email gets its own message. Other error codes are shown as text
                    // in the generic dialog, and a reply with no error and no JSON object gets the
                    // generic dialog without a code.
                    if (errorCode == Method.ERROR_DUPLICATE_MAIL) {
                        showAlertDialog(getString(R.string.edit_user_profile_mail_exists));
                    } else {
                        showAlertDialogGeneric(String.valueOf(errorCode));
                    }
                } else {
                    showAlertDialogGeneric();
                }
            }
        }
    };

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onCurrentUserListener = (ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) -> {
        JSONRPCResponse.Error error = result.getError();
        Object responseObject = result.getResult();
        if (error == null && responseObject instanceof JSONObject) {
            manageRequestResponse((JSONObject) responseObject);
            hideProgressDialog();
        } else {
            // An error has occurred
            hideProgressDialog();
            // With an error, its code is shown. Without one, the ternary gives a null Integer, and
            // String.valueOf turns it into the text "null".
            showAlertDialogGeneric(String.valueOf(error != null ? Integer.valueOf(error.getCode()) : null));
        }
    };


    // USER - CHANGE AVATAR ===================================

    public void requestChangeAvatar() {
        //analytics
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.PROFILE_SETTINGS_CHANGE_AVATAR_TOUCHED);
        // Public because the permissions dispatcher calls it once camera and storage access are
        // granted. onActivityResult handles its result under REQUEST_CUSTOM_CAMERA.
        CameraDelegate.openCameraModule(this, false, false, CommonConstants.Intent.CameraFlowItem.CAMERA_FLOW_ITEM_PROFILE);
    }

    /**
     * Called by the dispatcher when the permission was denied and no rationale may be shown any
     * more.
     */
    public void onNeverAskAgainCamera() {
        CommonUtils.showAlertOnNeverAskAgainCamera(this, R.string.permission_upload_photo_with_storage_onneveveraskagain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher then decides, for its own request code only, whether to start the avatar
        // change or show the never-ask-again alert.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        EditUserProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
