/*
 * Gives the app's screens a shared abstract activity base. It wires lifecycle hooks, a single
 * tracked progress dialog, alert dialogs, a delayed review prompt and a sticky event-bus
 * subscription that forces logout. It also provides helpers that login, album and navigation
 * screens call. Login handlers chain asynchronous JSON-RPC tasks: a current-guest result saves the
 * phone id, registers the device token and then authenticates the user, while album-authentication
 * results store the album JSON in DataManager and open the next screen. Session, album and user
 * objects are built from JSON held in DataManager and cached in SessionManager.mSession.
 * Subclasses implement getIntentData, which onCreate calls after super.onCreate, plus the other
 * abstract hooks.
 */
package net.wellavik.android.wedshoots.presentation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.DownloadAlbum;
import net.wellavik.android.wedshoots.api.auth.AndroidLogin;
import net.wellavik.android.wedshoots.api.auth.AuthenticateAlbum;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.CurrentGuest;
import net.wellavik.android.wedshoots.api.auth.FacebookLogin;
import net.wellavik.android.wedshoots.api.auth.LogoutUser;
import net.wellavik.android.wedshoots.api.users.GetUserAlbums;
import net.wellavik.android.wedshoots.camera.video.utils.UiThreadExecutor;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.entity.events.NonAuthUserEvent;
import net.wellavik.android.wedshoots.language.ChangeLanguageUtils;
import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.EmbeddedWebBrowserActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.AuthFlowStartActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.JoinToWeddingActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.LegalTermsFacebookActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.SummaryActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps.NewWeddingStep2Activity;
import net.wellavik.android.wedshoots.presentation.screens.Login.password_recovery.PasswordRecoveryActivity;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.presentation.upload.UploadManager;
import net.wellavik.android.wedshoots.util.ActivityTransitionManager;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.JsonUtils;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.ReviewsHelper;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.reviews.ReviewsStep1;
import net.wellavik.android.wedshoots.widget.reviews.ReviewsStep2;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.domain.usecases.GetConditionsOfUseUrlFromCountry;
import net.wellavik.domain.usecases.GetPrivacyPolicyUrlFromCountry;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity implements BaseFragmentDelegate {

    /**
     * Created on the UI thread by the review timer in manageOpenReviewView. While it is null, each
     * onResume tries to schedule the review prompt again, and manageDismissReviews reads its step
     * views to close the open step.
     */
    public ReviewsHelper mReviewsHelper;

    /**
     * The one progress dialog this activity tracks; null means none is built. Both show methods,
     * hideProgressDialog and onPause share it, so through these methods at most one progress
     * dialog is on screen at a time.
     */
    private ProgressDialog progressDialog;
    /**
     * Counts onResume calls for this instance; it starts at zero on each creation, including after
     * recreate.
     */
    private int mOnResumeCount = 0;
    /**
     * Pending one-shot timer that opens the review prompt. onPause cancels and clears it so the
     * delayed task cannot fire for a paused activity, and manageOpenReviewView replaces it when
     * scheduling again.
     */
    private Timer mReviewsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever it changes on the activity is in place before
        // the base setup and any subclass setup run.
        ChangeLanguageUtils.checkLanguageInActivity(this);

        super.onCreate(savedInstanceState);

        // Turns off autofill for the whole window on API 26 and above; see disableAutoFill.
        disableAutoFill();

        // Subclass hook that runs inside the subclass's own super.onCreate call, so it runs before
        // anything the subclass does afterwards, such as setting its content view.
        getIntentData();
        // Process-wide AppCompat flag that allows vector drawable resources in compat containers;
        // it is set again on every creation.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    //region Life cycle
    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because onStart can run again after onStop, and the bus rejects a second
        // registration of the same subscriber; any failure is only logged so the screen still
        // starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                // Registering delivers a pending sticky NonAuthUserEvent at once on the main
                // thread through onNonAuthUserEvent, so a forced logout posted while no screen was
                // started is still handled.
                EventBus.getDefault().register(this);
            } catch (Throwable t) {
                Timber.e(t, "EventBus can not be used");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mOnResumeCount++;

        // Records, in milliseconds, the first resume of any screen built on this class; later
        // resumes find the key and leave the stored value unchanged.
        if(!PreferenceUtils.existInSharedPreferences(this, "FIRST_OPEN_APP_TIMESTAMP")) {
            PreferenceUtils.addLongToSharedPreferences(this, "FIRST_OPEN_APP_TIMESTAMP", System.currentTimeMillis());
        }

        // The transition manager may be absent, and the null check lets onResume continue without
        // it. When present it is told this activity resumed, which pairs with the timer started in
        // onPause.
        ActivityTransitionManager activityTransitionManager = ActivityTransitionManager.getInstance();
        if (activityTransitionManager != null) {
            activityTransitionManager.manageOnResume(this);
        }

        // make ReviewsHelper not null and add widget if it must be shown and isn't added yet
        if(mReviewsHelper == null) {
            // Once the helper exists, later resumes skip this call, so scheduling repeats on each
            // resume only until a prompt has been created.
            manageOpenReviewView();
        }
    }

    @Override
    protected void onPause() {
        // Dismissed before super.onPause so no dialog stays attached to a screen that is leaving
        // the foreground. Clearing the field lets the next show call build a fresh dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Cancelling drops a pending review prompt. Because mReviewsHelper is still null in that
        // case, the next onResume schedules it again.
        if (mReviewsTimer != null) {
            mReviewsTimer.cancel();
            mReviewsTimer = null;
        }
        super.onPause();

        // Starts the transition timer on every pause; manageOnResume in onResume is the other half
        // of this pairing.
        ActivityTransitionManager activityTransitionManager = ActivityTransitionManager.getInstance();
        if (activityTransitionManager != null) {
            activityTransitionManager.startActivityTransitionTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart, so bus events reach this activity only while it is
        // started; failures are logged and otherwise ignored.
        if (EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Throwable t) {
                Timber.e(t, "EventBus can not be used");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open review prompt instead of leaving the screen. Normal back
        // handling runs only when no prompt view is attached.
        if (isReviewViewShowing()) {
            manageDismissReviews();
        } else {
            super.onBackPressed();
        }
    }
    //endregion Life cycle

    //region Events
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 701 returning RESULT_OK recreates the activity, which runs onCreate again
        // including the language check. A non-OK result for 701 does nothing, and every other code
        // is passed to super.
        switch (requestCode) {
            case 701:
                if (resultCode == RESULT_OK) {
                    recreate();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    //endregion Events

    //region Overrides
    // delegate methods in BaseFragmentDelegate

    @Override
    public void showProgressDialog(int textId){

        // Returns early while a dialog is on screen, so repeated calls never stack dialogs or
        // replace the current message.
        if(progressDialog != null && progressDialog.isShowing()){
            return;
        }

        // A new dialog is only built while the field is null; onPause and hideProgressDialog
        // clear it.
        if(!isFinishing() && progressDialog == null) {
            // The dialog cannot be cancelled by the user, so only hideProgressDialog or onPause
            // removes it; each caller that shows it needs one of them to run on every path.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(textId));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void showProgressDialogLogin(int textId) {
        // Same steps as showProgressDialog on the same field, so a login dialog and a general one
        // never appear together.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (!isFinishing() && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(textId));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Hands the work to UiThreadExecutor.runTask with a zero delay instead of running it
        // inline, so the null check and the reset happen when that task runs, not at call time.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                // While the activity is finishing, the field is left as it is; onPause still
                // dismisses and clears it.
                if(!isFinishing() && progressDialog != null){
                    if(progressDialog.isShowing()){
                        // A failure while dismissing is ignored, so the field is still cleared
                        // below and later show calls can build a new dialog.
                        try{
                            progressDialog.dismiss();
                        } catch(Exception e){}
                    }
                    progressDialog = null;
                }
            }
        }, 0L);
    }

    /**
     * Shows an alert with a single OK button that only closes it. It is skipped while the activity
     * is finishing, so no dialog opens on a closing screen.
     */
    private void showAlertDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    public void showAlertDialog(String message) {
        showAlertDialog("", message);
    }

    @Override
    public void showAlertDialog(int textId) {
        // Resolves the string resource here, then uses an empty title like the String overload.
        showAlertDialog("", getString(textId));
    }

    /**
     * Null-safe check; it returns false both when no dialog exists and when one was built but is
     * no longer showing.
     */
    public boolean isShowingProgressDialog() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    @Override
    public Session getSession() {
        // Loads the shared session from the SESSION preferences file the first time any screen
        // asks, then returns the cached SessionManager.mSession to every later caller. If loading
        // yields null, each later call tries loading again.
        if(SessionManager.mSession == null){
            SessionManager.mSession =
                    Session.fromSharedPreferences(this, getSharedPreferences(Preferences.File.SESSION, MODE_PRIVATE));
        }
        return SessionManager.mSession;
    }

    @Override
    public boolean isValidSession() {
        // getSession both fills the cache and checks it, so the mSession read below refers to the
        // same non-null object.
        if (getSession() == null) {
            return false;
        } else {
            return SessionManager.mSession.isValidSession();
        }
    }

    //endregion Overrides

    //region Login
    public void loginAndroidDeviceToken(String accessCode, Country country, String deviceToken) {
        // Needs both a saved phone id and a device token. If either is null or empty, nothing is
        // sent and the reset-token flag below stays unchanged.
        String newIdPhoneSavedInPreferences = PreferenceUtils.getNewIdPhoneSavedInPreferences(this);

        if (newIdPhoneSavedInPreferences != null && newIdPhoneSavedInPreferences.compareTo("") != 0 &&
                deviceToken != null && deviceToken.compareTo("") != 0) {

            // Marked before the request runs, so it is set whatever the login call later returns.
            DataManager.getInstance().setDoneResetToken(this);

            String analyticsUserId = AnalyticsCompanion.INSTANCE.getAnalyticsUserId();
            String version = CommonUtils.getVersion(this);

            AndroidLogin androidLogin = null;
            // A non-empty access code selects the album form of the request; otherwise the country
            // form is used, with whatever country the caller passed, which may be null.
            if (accessCode != null && accessCode.compareTo("") != 0) {
                androidLogin = new AndroidLogin(accessCode, deviceToken, version, analyticsUserId, newIdPhoneSavedInPreferences, this, onAndroidRegisterOrLoginListener);
            } else {
                androidLogin = new AndroidLogin(country, deviceToken, version, analyticsUserId, newIdPhoneSavedInPreferences, this, onAndroidRegisterOrLoginListener);
            }
            // The result goes to onAndroidRegisterOrLoginListener, which marks the device token as
            // registered only on a non-null response without an error.
            androidLogin.execute();
        }
    }

    public void showAlertDialogGeneric() {
        showAlertDialog(R.string.login_alert_error_generic_message);
    }

    /**
     * Appends the error code in parentheses to the generic message. For example, code 500 gives
     * the generic text followed by " (500)". A null or empty code shows the plain message.
     */
    public void showAlertDialogGeneric(String codeStr) {
        if (TextUtils.isEmpty(codeStr)) {
            showAlertDialogGeneric();
        } else {
            showAlertDialog(getString(R.string.login_alert_error_generic_message) + String.format(" (%s)", codeStr));
        }
    }

    /**
     * Checks connectivity first and stops with an alert, so no dialog or request starts offline.
     * Otherwise it hides the keyboard, shows the login dialog and starts a CurrentGuest request
     * for the country. The caller's listener receives the result and must hide the dialog.
     */
    public void manageCreateAlbum(Country country, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        Utils.hideKeyboard(this);

        showProgressDialogLogin(R.string.login_loading);
        CurrentGuest currentGuest = new CurrentGuest(country, context, listener);
        currentGuest.execute();
    }

    /**
     * Hides an inline progress bar if one is given, then shows the message; the progress dialog is
     * not touched here.
     */
    public void showAlertForAPIError(ProgressBar progressBar, String message) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        showAlertDialog(message);
    }

    /**
     * Expects result to be a JSONObject; any other type throws ClassCastException. A non-empty
     * idPhone stores the user JSON globally and opens step 2 of the new-wedding flow. On that path
     * the progress dialog stays up until onPause dismisses it as the next screen opens. An empty
     * idPhone hides the dialog and shows the generic error.
     */
    public void manageCurrentUserOK(Object result, String country, Context context) {
        JSONObject obj = (JSONObject) result;
        String idPhone = obj.optString("idPhone");
        if (idPhone != null && idPhone.compareTo("") != 0) {

            DataManager.getInstance().setUserJSON(obj);

            Intent intent = new Intent();
            intent.setClass(context, NewWeddingStep2Activity.class);
            addParamsToIntentForStep2ForLogin(intent, obj, country);

            startActivity(intent);

        } else {
            hideProgressDialog();
            showAlertDialogGeneric();
        }
    }

    public void addParamsToIntentForStep2ForLogin(Intent intent, JSONObject jsonObject, String country) {
        try {
            // All values are read before any extra is put. A missing key leaves that extra out,
            // while country is still added below.
            JSONObject couple = jsonObject.getJSONObject("couple");
            if (couple != null) {
                String name = couple.optString("name");
                String coupleName = couple.optString("coupleName");
                // optInt gives 0 for a missing key, so the has checks below, not the numbers
                // themselves, decide whether the role extras are sent.
                int role = couple.optInt("role");
                int coupleRol = couple.optInt("coupleRol");
                String date = couple.optString("date");
                // The literal string "null" is skipped just like an empty one, and so are name,
                // coupleName and date.
                if (name != null && name.compareTo("") != 0 && name.compareTo("null") != 0) {
                    intent.putExtra("new_wedding_name", name);
                }
                if (coupleName != null && coupleName.compareTo("") != 0 && coupleName.compareTo("null") != 0) {
                    intent.putExtra("new_wedding_couple_name", coupleName);
                }
                if (couple.has("role")) {
                    intent.putExtra("new_wedding_role", role);
                }
                if (couple.has("coupleRol")) {
                    intent.putExtra("new_wedding_couple_rol", coupleRol);
                }
                if (date != null && date.compareTo("") != 0 && date.compareTo("null") != 0) {
                    intent.putExtra("new_wedding_date", date);
                }
            }
        } catch (Exception e) {

        }

        // Added whatever happened above, so step 2 always receives a country extra, possibly null.
        intent.putExtra("country", country);
    }
    //endregion Login

    //region Actionbar

    public void onActionBarBackClick(View view) {
        // Ends this activity; the view argument is not read. onActionBarCloseClick below behaves
        // the same way.
        finish();
    }

    public void onActionBarCloseClick(View view) {
        finish();
    }
    //endregion Actionbar

    //region Reviews
    public void manageDismissReviews() {
        // Closes the deepest open step: step 2 if step 1 has created one, otherwise step 1.
        // Nothing happens when the helper or step 1 is missing, even if the tagged view is
        // present.
        if (isReviewViewShowing() && mReviewsHelper != null) {

            // check for step1 and then for step2
            ReviewsStep1 reviewsStep1 = mReviewsHelper.getReviewsStep1();
            if (reviewsStep1 != null) {

                ReviewsStep2 reviewsStep2 = reviewsStep1.getReviewsStep2();
                if (reviewsStep2 != null) {
                    reviewsStep2.dismissReviews();
                } else {
                    reviewsStep1.dismissReviews();
                }
            }
        }
    }

    public boolean isReviewViewShowing() {
        // A prompt counts as showing when a view tagged TAG_BACKGROUND_VIEW exists under the
        // content root's first child. That is the root ReviewsHelper is given to add its views to.
        return getRootView().findViewWithTag("TAG_BACKGROUND_VIEW") != null;
    }

    public void manageOpenReviewView() {
        try {
            // Any exception, including a null session or user, silently stops the scheduling. The
            // next onResume retries while the helper is still null.
            if (ReviewsHelper.hasToOpenReviewsView(this, getSession().getUser())) {

                ViewGroup rootView = getRootView();
                // Read now, at scheduling time, so the prompt uses the album code that was current
                // when the timer started.
                final String accessCode = getSession().getAlbumCode();
                final BaseActivity activity = this;

                if(rootView != null){
                    // Cancels a timer that is still pending, so only one delayed prompt exists at
                    // a time.
                    if (mReviewsTimer != null) {
                        mReviewsTimer.cancel();
                    }
                    mReviewsTimer = new Timer();
                    // Fires once after Constants.Reviews.Values.DELAY_VIEW_OPEN milliseconds on
                    // the timer's own thread, then moves to the UI thread because views may only
                    // be changed there.
                    mReviewsTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Verify don't have reviews and add it
                                    if(!isReviewViewShowing()) {
                                        // Checked again at fire time because a prompt may have
                                        // been added in the meantime. The stored helper stops
                                        // onResume from rescheduling and lets back handling
                                        // dismiss the prompt.
                                        mReviewsHelper = new ReviewsHelper(activity, rootView, accessCode);
                                        mReviewsHelper.addViewStep1();
                                    }
                                }
                            });

                        }
                    }, Constants.Reviews.Values.DELAY_VIEW_OPEN);
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Returns null when no content view has been set yet. isReviewViewShowing dereferences the
     * result, so both are meant for use after the subclass calls setContentView.
     */
    public ViewGroup getRootView() {
        // the first child of the activity's root-view would be the decor view of that activity
        // which is set as the content view.
        // Remark: we explicitly add the Reviews view exactly in this ViewGroup
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        return (ViewGroup) rootView.getChildAt(0);
    }
    //endregion Reviews

    //region Login Facebook
    protected boolean isWhatsAppInstalled() {
        try {
            // A lookup by a fixed package name; NameNotFoundException means the package is not
            // installed, so the method returns false.
            getPackageManager().getApplicationInfo("com.whatsapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected Uri getWhatsAppGooglePlayUri() {
        // Store listing address for the same package, parsed fresh on each call.
        return Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp");
    }

    public void showErrorFacebookLogin() {
        showAlertDialogGeneric();
    }

    //endregion Login Facebook

    //region Album e User
    public Session.Album getAlbumSessionFromJSONFromInit(String accessCode) {
        // Builds the album from the album JSON stored by the last successful album authentication.
        // If none is stored, _getAlbumSessionFromJSON falls back to its defaults.
        JSONObject albumJSON = DataManager.getInstance().getAuthAlbumJSON();

        return _getAlbumSessionFromJSON(albumJSON, accessCode);
    }

    public Session.Album getAlbumSessionFromJSONAlbum(JSONObject jsonObject) {
        // The access code is read from the codigoAcceso key of the same object; optString yields
        // an empty string when the key is missing.
        String accessCode = jsonObject.optString("codigoAcceso");

        return _getAlbumSessionFromJSON(jsonObject, accessCode);
    }

    /**
     * Every field is read only when jsonObject is not null. With null input, strings stay empty,
     * flags stay false and numbers stay 0, and the title is still built from the format strings
     * with an empty couple name.
     */
    private Session.Album _getAlbumSessionFromJSON(JSONObject jsonObject, String accessCode) {
        String title = "";
        String coupleName = "";
        String coupleFiance = "";
        String idUser = "";
        String pathUrl = "";
        String fullUrl = "";
        String image = "";
        int valid = 0;
        String weddingDate = "";

        // Without album data nothing is allowed; with it the defaults are 1.
        int downloadPhotos = 0;
        int sharePhotos = 0;
        int shareAlbum = 0;
        boolean isOwner = false;

        String urlWebview = "";
        String websiteVisible = "";
        String urlWebsiteOwner = "";
        String urlWebsiteGuests = "";
        String urlShareAlbum = "";
        String resolution = "";
        boolean isCustomDomainActivated = false;
        String customDomain = "";
        boolean isWebsiteEnabled = false;

        if (jsonObject != null) {
            title = Utils.checkJSONNull(jsonObject.optString("titulo"));
        }
        if (jsonObject != null) {
            coupleName = Utils.checkJSONNull(jsonObject.optString("nombre"));
        }
        if (jsonObject != null) {
            coupleFiance = Utils.checkJSONNull(jsonObject.optString("nombrePrometido"));

        }
        // A blank title is replaced by a formatted one: the two-name string when a fiance name
        // exists, otherwise the single-owner string. For example, nombre "A" with nombrePrometido
        // "B" fills both placeholders of album_of_owner_and_fiance, while an empty nombrePrometido
        // gives album_of_owner with "A".
        if (title == null || title.trim().isEmpty() || title.trim().length() <= 0) {
            if (coupleFiance != null && coupleFiance.length() > 0) {
                title = String.format(getString(R.string.album_of_owner_and_fiance), coupleName, coupleFiance);
            } else {
                title = String.format(getString(R.string.album_of_owner), coupleName);
            }
        }

        if (jsonObject != null) {
            idUser = jsonObject.optString("idOwner");
        }

        if (jsonObject != null) {
            // fullUrl, urlWebview and image accept only JSON strings. A JSON null, a number or a
            // missing key all become an empty string, whereas optString would turn a JSON null
            // into the text "null".
            Object objFullUrl = jsonObject.opt("fullUrl");
            fullUrl = objFullUrl instanceof String ? (String) objFullUrl : "";
        }

        if (jsonObject != null) {
            Object objUrlWebView = jsonObject.opt("urlWebview");
            urlWebview = objUrlWebView instanceof String ? (String) objUrlWebView : "";
        }

        if (jsonObject != null) {
            pathUrl = jsonObject.optString("pathUrl");
        }

        if (jsonObject != null) {
            Object objImage = jsonObject.opt("image");
            image = objImage instanceof String ? (String) objImage : "";
        }

        if (jsonObject != null) {
            // Missing or non-numeric values give 0.
            valid = jsonObject.optInt("valid", 0);
        }

        if (jsonObject != null) {
            // optInt also converts numeric strings, so "0" turns the permission off, and a value
            // that cannot be parsed falls back to 1.
            downloadPhotos = jsonObject.optInt("downloadPhotos", 1);
        }

        if (jsonObject != null) {
            sharePhotos = jsonObject.optInt("sharePhotos", 1);
        }

        if (jsonObject != null) {
            shareAlbum = jsonObject.optInt("shareAlbum", 1);
        }

        if(jsonObject != null){
            // False when the key is missing; optBoolean also accepts the string "true".
            isOwner = jsonObject.optBoolean("isOwner");
        }

        if (jsonObject != null) {
            weddingDate = jsonObject.optString("fechaBoda");
        }

        if (jsonObject != null) {
            websiteVisible = jsonObject.optString("websiteVisible");
        }
        if (jsonObject != null) {
            urlWebsiteOwner = jsonObject.optString("urlWebsiteOwner");
        }
        if (jsonObject != null) {
            urlWebsiteGuests = jsonObject.optString("urlWebsiteGuests");
        }
        if (jsonObject != null) {
            urlShareAlbum = jsonObject.optString("urlShareAlbum");
        }

        if (jsonObject != null) {
            resolution = jsonObject.optString("calidad");
        }

        if (jsonObject != null) {
            isCustomDomainActivated = jsonObject.optBoolean("isCustomDomain");
        }
        if (jsonObject != null) {
            customDomain = jsonObject.optString("customDomain");
        }
        if (jsonObject != null) {
            isWebsiteEnabled = jsonObject.optBoolean("websiteEnabled");
        }

        // The argument order must match the Session.Album constructor exactly, because many
        // neighbouring parameters share a type and a swapped pair would still compile.
        return new Session.Album(accessCode, title, idUser, fullUrl, urlWebview, pathUrl, image,
        valid, downloadPhotos, sharePhotos, shareAlbum, isOwner, weddingDate, websiteVisible,
                urlWebsiteOwner, urlWebsiteGuests, urlShareAlbum, resolution, isCustomDomainActivated,
                customDomain, isWebsiteEnabled);
    }

    /**
     * Maps id, nombre and valid into a user and returns null for null input, so callers must
     * handle a missing user.
     */
    public Session.User getUserSessionFromJSON(JSONObject jsonObject) {
        if (jsonObject != null) {
            String idUser = jsonObject.optString("id");
            String userFirstName = jsonObject.optString("nombre");
            int valid = jsonObject.optInt("valid", 0);

            return new Session.User(idUser, userFirstName, valid);
        }

        return null;
    }
    //endregion Album e User

    //region Action after login
    public void returnToMainActivity(Context context, boolean loginOK) {
        // Does nothing when loginOK is false. Otherwise it clears the task so home becomes the
        // only screen, then finishes this one.
        if (loginOK) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    public void returnToMainActivity(Context context, boolean loginOK, Uri externalUri) {
        if (loginOK) {
            Intent intent = new Intent(context, HomeActivity.class);

            // The optional URI is passed on under EXTERNAL_URI; it is left out when null.
            if (externalUri != null) {
                intent.putExtra("EXTERNAL_URI", externalUri);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each value is added only when it is neither null nor empty, so the receiving screen sees a
     * missing extra instead of an empty string.
     */
    public void addTitleOwnerAndFianceToIntent(Intent intent, String title, String coupleName, String coupleFiance) {
        if (title != null && title.compareTo("") != 0) {
            intent.putExtra("title", title);
        }
        if (coupleName != null && coupleName.compareTo("") != 0) {
            intent.putExtra("owner", coupleName);
        }
        if (coupleFiance != null && coupleFiance.compareTo("") != 0) {
            intent.putExtra("fiance", coupleFiance);
        }
    }

    public void getUserAlbumsToSummaryActivity(final String codeAlbum, final String countryName) {
        // Shown before the request; both result listeners hide it again.
        showProgressDialog(R.string.loading_please_wait_ellipsis);

        GetUserAlbums getUserAlbums;

        // With an album code, the request is scoped to that album and the result is marked as not
        // from the login flow. Without one, the country name is resolved through FindCountryByCode
        // and the result is marked as from the login flow, which clears the task when the summary
        // screen opens.
        if (codeAlbum != null && codeAlbum.compareTo("") != 0) {
            getUserAlbums = new GetUserAlbums(codeAlbum, this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                    hideProgressDialog();
                    manageOnResultGetUserAlbumsListener(result, codeAlbum, countryName, false);
                }
            });
        } else {
            getUserAlbums = new GetUserAlbums(FindCountryByCode.execute(countryName), this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                    hideProgressDialog();
                    manageOnResultGetUserAlbumsListener(result, codeAlbum, countryName, true);
                }
            });
        }
        getUserAlbums.execute();
    }

    private void manageOnResultGetUserAlbumsListener(JSONRPCResponse result, String codeAlbum, String countryName, boolean goToSummaryFromLoginFlow) {
        // Assumes result is not null. A response with no error and an object result stores the
        // merged future and past albums, updates the owner flag in preferences and opens the
        // summary screen. Anything else shows the generic alert.
        JSONRPCResponse.Error error = result.getError();
        Object objResult = result.getResult();
        JSONObject resultGUA = null;
        JSONArray futures = null;
        JSONArray past = null;

        hideProgressDialog();

        if (error == null && objResult instanceof JSONObject) {
            resultGUA = (JSONObject) objResult;

            if (resultGUA != null) {
                futures = resultGUA.optJSONArray("future");
                past = resultGUA.optJSONArray("past");

                // merge futures and past
                JSONArray albumsJSON = JsonUtils.mergeJsonArrays(futures, past);

                DataManager.getInstance().setUserAlbums(albumsJSON);

                AlbumUtils.manageSaveHasOwnerAlbumInPreferences(this, albumsJSON);

                // The country for the next screen is derived from the album code and country name;
                // an empty result leaves the extra out.
                String country = AlbumUtils.getCountryCodeFromAlbumOrCountry(codeAlbum, countryName);

                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SummaryActivity.class);
                intent.putExtra("go_to_summary_from_login_flow", goToSummaryFromLoginFlow);

                if (goToSummaryFromLoginFlow) {
                    // From the login flow the summary screen starts a fresh task, so the auth
                    // screens behind it are dropped.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                if (country != null && country.compareTo("") != 0) {
                    intent.putExtra("country", country);
                }
                startActivity(intent);
            }

        } else {
            // error can be null when the result is simply not an object; then the plain generic
            // message appears without a code.
            String codeError = error != null ? String.valueOf(error.getCode()) : null;
            showAlertDialogGeneric(codeError);
        }
    }

    /**
     * The email is checked first, so a bad email with a short password reports only the email. The
     * minimum password length is 6 when isTest is true and 4 otherwise. For example, "abc" with
     * isTest false fails with the message formatted for 4 characters. Returns null when both
     * checks pass.
     */
    public String getFormErrorMessage(String email, String password, boolean isTest) {
        boolean validMail = Method.isValidMail(email);

        int lengthPassword = isTest ? 6 : 4;
        boolean validPassword = password != null && password.length() >= lengthPassword;

        if (!validMail) {
            return getString(R.string.login_invalid_email_login);
        } else if (!validPassword) {
            return String.format(getString(R.string.login_password_needs_x_characters), lengthPassword);
        } else {
            return null;
        }
    }
    //endregion Action after login

    //region SessionUser from session or global
    public Session.User getSessionUserFromSessionOrGlobal() {
        // Prefers the stored session user. A missing user, or one with a null or empty id, falls
        // back to the user JSON kept in DataManager, which may also give null.
        Session session = getSession();

        if (session != null) {
            Session.User sessionUser = session.getUser();

            if (sessionUser == null || sessionUser.getId() == null || sessionUser.getId().compareTo("") == 0) {
                return getSessionUserFromGlobal();
            } else {
                return sessionUser;
            }
        }

        return getSessionUserFromGlobal();
    }

    public Session.User getSessionUserFromGlobal() {
        JSONObject jsonObjectUser = DataManager.getInstance().getUserJSON();
        if (jsonObjectUser != null) {
            return getUserSessionFromJSON(jsonObjectUser);
        }
        return null;
    }
    //endregion SessionUser from session or global

    //region Forms
    public void hideCheckEditText(ImageView checkImageView) {
        checkImageView.setVisibility(View.INVISIBLE);
    }

    public void showCheckEditText(ImageView checkImageView) {
        checkImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The access code and country are added only when present. The lock-back flag is put only when
     * true, so its absence means false to the receiving screen.
     */
    public void goToJoinToWedding(String title, String coupleName, String coupleFiance, String accessCode, boolean changedCountryLockBack, String countryName) {
        Intent intent = new Intent();
        intent.setClass(this, JoinToWeddingActivity.class);
        addTitleOwnerAndFianceToIntent(intent, title, coupleName, coupleFiance);
        if (accessCode != null && accessCode.compareTo("") != 0) {
            intent.putExtra("access_code", accessCode);
        }
        if (changedCountryLockBack) {
            intent.putExtra("EXTRA_STRING_CHANGED_COUNTRY_LOCK_BACK", true);
        }

        if(countryName != null) {
            intent.putExtra("country", countryName);
        }

        startActivity(intent);
    }

    /**
     * Hides the dialog, then on success stores the album JSON and opens the join screen. On
     * failure, album-not-found and album-locked codes get specific messages. With showGoToSummary,
     * pressing OK on these alerts also finishes this activity; otherwise pressing OK only closes
     * the alert.
     */
    public void manageAuthenticateAlbumOKAndGoToJoinToWedding(JSONRPCResponse result, boolean showGoToSummary, boolean changedCountryLockBack, String countryCode) {
        hideProgressDialog();

        JSONRPCResponse.Error error = result.getError();
        Object objResult = result.getResult();
        JSONObject resultAA = null;
        if (error == null && objResult instanceof JSONObject) {
            resultAA = (JSONObject) objResult;

            if (resultAA != null) {
                // The title and names pass through Utils.checkJSONNull, while the access code is
                // used exactly as optString returns it.
                String accessCode = resultAA.optString("codigoAcceso");
                String title = Utils.checkJSONNull(resultAA.optString("titulo"));
                String coupleName = Utils.checkJSONNull(resultAA.optString("nombre"));
                String coupleFiance = Utils.checkJSONNull(resultAA.optString("nombrePrometido"));

                DataManager.getInstance().setAuthAlbumJSON(resultAA);

                hideProgressDialog();

                goToJoinToWedding(title, coupleName, coupleFiance, accessCode, changedCountryLockBack, countryCode);
            }

        } else {
            hideProgressDialog();

            if (!showGoToSummary) {
                if (error != null && error.getCode() == Method.ERROR_CODE_AUTH_ALBUM_NOT_FOUND) {
                    showAlertDialog(R.string.login_album_invalid_from_server);
                } else if (error != null && error.getCode() == Method.ERROR_ALBUM_ALBUM_LOCKED) {
                    showAlertDialog(R.string.login_album_invalid);
                } else {
                    String codeError = error != null ? String.valueOf(error.getCode()) : null;
                    showAlertDialogGeneric(codeError);
                }
            } else {
                if (error != null && error.getCode() == Method.ERROR_CODE_AUTH_ALBUM_NOT_FOUND) {
                    showAlertErrorForAlbumCodeFromIntent(R.string.login_album_invalid_from_server);
                } else if (error != null && error.getCode() == Method.ERROR_ALBUM_ALBUM_LOCKED) {
                    showAlertErrorForAlbumCodeFromIntent(R.string.login_album_invalid);
                } else {
                    showAlertErrorForAlbumCodeFromIntent(R.string.login_alert_error_generic_message);
                }
            }
        }
    }

    public void showAlertErrorForAlbumCodeFromIntent(int textId) {
        if (!isFinishing()) {
            // Pressing OK closes the dialog and then finishes the activity, so the user leaves
            // this screen once the error is acknowledged.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(textId));
            builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                    finish();
                }
            });
            builder.show();
        }
    }

    public void _goToForgetPassword(String countryCode, String accessCode) {
        Intent intent = new Intent();
        intent.setClass(this, PasswordRecoveryActivity.class);
        // A null country or access code is left out of the intent; an empty string is still put.
        if (countryCode != null) {
            intent.putExtra("country", countryCode);
        }
        if (accessCode != null) {
            intent.putExtra("access_code", accessCode);
        }
        this.startActivity(intent);
    }

    public void _goToConditionsOfUse(String countryCode) {
        // Opens the country's conditions page in the embedded browser with is_wedding_web set to
        // false. Nothing happens when no URL comes back for that country.
        String conditionOfUsePath = GetConditionsOfUseUrlFromCountry.execute(countryCode);
        if (!TextUtils.isEmpty(conditionOfUsePath)) {
            Intent intent = new Intent();
            intent.setClass(this, EmbeddedWebBrowserActivity.class);
            intent.putExtra("wedding_url", conditionOfUsePath);
            intent.putExtra("is_wedding_web", false);

            startActivity(intent);
        }
    }

    public void _goToPrivacyPolicy(String countryCode) {
        // Same pattern as the conditions page, using the privacy policy URL for the country.
        String privacyPolicyPath = GetPrivacyPolicyUrlFromCountry.execute(countryCode);
        if (!TextUtils.isEmpty(privacyPolicyPath)) {
            Intent intent = new Intent();
            intent.setClass(this, EmbeddedWebBrowserActivity.class);
            intent.putExtra("wedding_url", privacyPolicyPath);
            intent.putExtra("is_wedding_web", false);

            startActivity(intent);
        }
    }

    /**
     * On success it stores the album JSON, starts a CurrentGuest request with the phone id saved
     * for this country, and returns the access code. On failure it shows the generic alert with
     * any error code and returns an empty string.
     */
    public String manageAuthenticateAlbumChangeCountryWithExistUserOK(JSONRPCResponse result, String countryName, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
        hideProgressDialog();

        JSONRPCResponse.Error error = result.getError();
        Object objResult = result.getResult();
        JSONObject resultAA = null;
        if (error == null && objResult instanceof JSONObject) {
            resultAA = (JSONObject) objResult;

            String accessCode = resultAA.optString("codigoAcceso");

            DataManager.getInstance().setAuthAlbumJSON(resultAA);

            // The key is the prefix plus the country name; for example, "ES" reads
            // SAVED_IDPHONE_ES. A value that was never saved comes back as whatever
            // PreferenceUtils returns for a missing key.
            String idPhone = PreferenceUtils.getStringFromSharedPreferences(this, "SAVED_IDPHONE_" + countryName);

            CurrentGuest currentGuest = new CurrentGuest(accessCode, idPhone, context, listener);
            currentGuest.execute();

            return accessCode;
        } else {
            hideProgressDialog();

            String codeError = error != null ? String.valueOf(error.getCode()) : null;
            showAlertDialogGeneric(codeError);
        }

        return "";
    }

    /**
     * Next step after a CurrentGuest response. A non-empty idPhone is saved per country and as the
     * current id, the ac value and its expiry are saved, and the device token is registered by
     * album code or by country. With an access code, AuthenticateUser then runs and reports to the
     * listener while the dialog stays up. Without one, the dialog is hidden and a generic alert
     * shows, after the device login has already been sent.
     */
    public void manageCurrentUserOK(Object result, String countryCode, String accessCode, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
        JSONObject resultCG = (JSONObject) result;

        String idPhone = resultCG.optString("idPhone");

        if (idPhone != null && idPhone.compareTo("") != 0) {

            AlbumUtils.saveCountryAndIdPhoneInPreferences(this, countryCode, idPhone);

            // Saved before loginAndroidDeviceToken runs, because that method reads the new phone
            // id from preferences and sends nothing without it.
            PreferenceUtils.saveNewIdPhoneInPreferences(this, idPhone);

            // ac and its expiry are saved together; optLong gives 0 when acExpireTime is missing.
            PreferenceUtils.saveACWebsiteInPreferences(this, resultCG.optString("ac"), resultCG.optLong("acExpireTime"));

            // The token comes from PreferenceSource, while logout reads the token through
            // PreferenceUtils.getDeviceToken.
            String deviceTokenToRegister = PreferenceSource.with(this).getToken();

            if (accessCode != null && accessCode.compareTo("") != 0) {
                loginAndroidDeviceToken(accessCode, null, deviceTokenToRegister);

            } else {
                loginAndroidDeviceToken(null, FindCountryByCode.execute(countryCode), deviceTokenToRegister);
            }

            if (accessCode != null && accessCode.compareTo("") != 0) {
                AuthenticateUser authenticateUser = new AuthenticateUser(accessCode, context, listener);
                authenticateUser.execute();

            } else {
                hideProgressDialog();

                showAlertDialogGeneric();
            }
        } else {
            hideProgressDialog();

            showAlertDialogGeneric();
        }
    }

    /**
     * Checks connectivity, then asks for confirmation; the download starts only from the positive
     * button. The dialog is built on the given context, not on this activity.
     */
    public void manageDownloadAlbumClicked(final Context context) {
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.download_album_title);
        builder.setMessage(R.string.download_album_confirmation_message);

        builder.setNegativeButton(R.string.download_album_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.download_album_accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                manageDownloadAlbum(context);
            }
        });

        builder.create().show();
    }

    /**
     * Checks connectivity again because time can pass while the confirmation is open. Requires a
     * session with an album, since its code is read without a null check.
     */
    private void manageDownloadAlbum(final Context context) {
        if (!Utils.hasInternetConnection()) {
            showAlertDialog(getString(R.string.no_internet_connection_message));

            return;
        }

        DownloadAlbum downloadAlbum = new DownloadAlbum(getSession().getAlbum().getCode(), context, null);
        // Sent with a null listener, and the success alert below shows at once without waiting for
        // any response.
        downloadAlbum.execute();

        showDownloadAlbumSuccessAlert(context);
    }

    private void showDownloadAlbumSuccessAlert(final Context context) {
        // Informational alert on the given context; its only button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.download_album_message);
        builder.setPositiveButton(R.string.download_album_accept, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public void _goToWeddingWeb() {
        // Opens the wedding web in the embedded browser for a result under
        // REQUEST_OPEN_WEDDING_WEB. A null or empty URL does nothing. The result comes back
        // through onActivityResult, where codes other than 701 go to super.
        String weddingWebUlr = Utils.getWeddingWeb(this, getSession());

        if (weddingWebUlr != null && weddingWebUlr.compareTo("") != 0) {

            Intent intent = new Intent();
            intent.setClass(this, EmbeddedWebBrowserActivity.class);
            intent.putExtra("wedding_url", weddingWebUlr);

            startActivityForResult(intent, Constants.IntentRequests.REQUEST_OPEN_WEDDING_WEB);
        }
    }

    public void showToastErrorForAC() {
        // A long toast with the generic error text. Unlike the alert helpers, it does not check
        // isFinishing.
        Toast.makeText(this, R.string.login_alert_error_generic_message, Toast.LENGTH_LONG).show();
    }
    //endregion Forms
    //region Abstract Methods
    public abstract void getIntentData();

    /**
     * loadIntentData, manageActionBar, setCustomFonts and validateFields are not called in this
     * class; each subclass decides when they run.
     */
    public abstract void loadIntentData();

    public abstract void manageActionBar();

    public abstract void setCustomFonts();

    public abstract String validateFields();
    //endregion Abstract Methods
    //region New life cycle
    public boolean isStatusBarWhite() {
        // Defaults to false; subclasses can override it, and this class does not read it.
        return false;
    }
    //endregion

    public void manageGlobalAuthAlbumJSONLost(JSONObject jsonObjectAlbum, String codeAlbum, ProgressBar progressBar, SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener) {
        // Authenticates the album again when the stored album JSON is gone. On success, the new
        // JSON is stored and a session is created, with jsonObjectAlbum read as user data. A
        // failed request, or a null jsonObjectAlbum, hides the dialog and shows the system failure
        // alert through the given progress bar.
        AuthenticateAlbum authenticateAlbum = new AuthenticateAlbum(codeAlbum, this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
            @Override
            public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                JSONObject resultAA = null;
                JSONRPCResponse.Error error = result.getError();
                Object objResult = result.getResult();
                if (error == null && objResult instanceof JSONObject) {

                    resultAA = (JSONObject) objResult;

                    // Stored before manageCreateSession because that method builds the album from
                    // DataManager's copy, not from this response.
                    DataManager.getInstance().setAuthAlbumJSON(resultAA);

                    if (resultAA != null && jsonObjectAlbum != null) {
                        manageCreateSession(jsonObjectAlbum, codeAlbum, onCreateSessionFinishListener);
                    } else {
                        showAlertSystemFailure(progressBar);
                    }
                } else {
                    showAlertSystemFailure(progressBar);
                }
            }
        });
        authenticateAlbum.execute();
    }

    public void manageCreateSession(JSONObject jsonObject, String accessCode, final SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener) {
        // The album comes from DataManager's stored album JSON, so that JSON must be set before
        // this call. The given JSON supplies only the user, and a null JSON gives a null user.
        Session.Album albumSession = getAlbumSessionFromJSONFromInit(accessCode);
        Session.User userSession = getUserSessionFromJSON(jsonObject);

        SessionManager.createSession(this, albumSession, userSession, onCreateSessionFinishListener);
    }

    private void showAlertSystemFailure(ProgressBar progressBar) {
        hideProgressDialog();
        // Hides both the dialog and the inline progress bar before showing the failure message.
        showAlertForAPIError(progressBar, getString(R.string.system_failure));
    }

    /**
     * Shared by both forms of the device login. A null or failed response leaves the registered
     * flag as it was.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAndroidRegisterOrLoginListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
            if(result != null && result.getError() == null) {
                DataManager.getInstance().setDeviceTokenRegistered(true);

            }
        }
    };

    public void showLogoutAlert(final ResultAsyncTask.OnResultListener<JSONRPCResponse> onLogoutListener, final boolean goToSummaryFromLoginFlow) {
        // Logout runs only from the positive button; the negative button only closes the dialog.
        new AlertDialog.Builder(this)
            .setMessage(R.string.logout_alert_message)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logout(onLogoutListener, goToSummaryFromLoginFlow);
                }
            })
            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { }
            })
            .show();
    }

    private void logout(final ResultAsyncTask.OnResultListener<JSONRPCResponse> onLogoutListener, final boolean goToSummaryFromLoginFlow) {
        String currentAlbumCode = AlbumUtils.getCurrentAlbumCode(getSession());
        String deviceToken = PreferenceUtils.getDeviceToken(this);
        String idPhone = PreferenceUtils.getNewIdPhoneSavedInPreferences(this);

        // Shown before the branch. On the request path it stays up until the listener hides it or
        // onPause dismisses it; on the other path it is hidden at once.
        showProgressDialogLogin(R.string.login_loading);

        // Sends the logout when there is an album code, or when the flag marks the login flow even
        // if the code is null. Otherwise the user sees the generic alert and nothing is sent.
        if (goToSummaryFromLoginFlow || currentAlbumCode != null) {
            LogoutUser logoutUser = new LogoutUser(currentAlbumCode, idPhone, deviceToken, this, onLogoutListener);
            logoutUser.execute();
        }
        else {
            hideProgressDialog();
            showAlertDialogGeneric();
        }
    }

    public void manageLogout() {
        // Clears preferences, the session, stored uploads and every cached JSON in DataManager,
        // resets the token-registered flag, and hides the dialog last.
        PreferenceUtils.deleteSharedPreferencesForLogout(this, true);
        // Prints the preferences that remain after clearing.
        PreferenceUtils.printAllSharedPreferences(this);

        SessionManager.setSession(this, null);

        UploadManager.deleteUploadsFromDB(this);

        DataManager.getInstance().setUserAlbums(null);
        DataManager.getInstance().setUserJSON(null);
        DataManager.getInstance().setAuthAlbumJSON(null);
        DataManager.getInstance().setDeviceTokenRegistered(false);

        hideProgressDialog();
    }

    private void disableAutoFill() {
        // Autofill exists only from API 26. NO_EXCLUDE_DESCENDANTS turns it off for the decor view
        // and all views below it, which covers every screen built on this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    public void openLegalTermsFacebookActivity(FacebookLogin facebookLogin, String accessCode, String country, double longitude, double latitude) {
        // id, name and email are read from the login's user data, and the avatar URL is derived
        // from that id.
        String id = FacebookUtils.getFacebookValueFromJSON(facebookLogin.getFacebookUserData(), "id");
        String name = FacebookUtils.getFacebookValueFromJSON(facebookLogin.getFacebookUserData(), "name");
        String email = FacebookUtils.getFacebookValueFromJSON(facebookLogin.getFacebookUserData(), "email");
        String url = FacebookUtils.getFacebookUrlAvatar(id);

        Intent intent = new Intent(this, LegalTermsFacebookActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("email", email);
        intent.putExtra("facebook_avatar_url", url);
        intent.putExtra("facebook_token", facebookLogin.getAccessToken());
        intent.putExtra("access_code", accessCode);
        // The access code and country are put even when null, next to the token and the
        // coordinates.
        intent.putExtra("country", country);

        intent.putExtra("facebook_longitude", longitude);
        intent.putExtra("facebook_latitude", latitude);

        startActivity(intent);
    }

    //region Events Bus
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNonAuthUserEvent(NonAuthUserEvent nonAuthUserEvent) {
        if (nonAuthUserEvent != null) {
            // The event is removed first because sticky events are redelivered to every later
            // registration; otherwise each screen that starts would log out again.
            EventBus.getDefault().removeStickyEvent(nonAuthUserEvent);

            // logout
            manageLogout();

            // Finishes any open auth-start screen before starting a new one in a cleared task,
            // then finishes this activity, so the app restarts at the auth flow with no screens
            // behind it.
            if (AuthFlowStartActivity.instance != null) {
                AuthFlowStartActivity.instance.finish();
            }

            Intent intent = new Intent(this, AuthFlowStartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            finish();
        }
    }
    //endregion Events Bus
}
