/*
 * Carries out the main screen's actions for a Main.View. It resolves the country tied to the
 * session's album code, then shares the app or opens the legal pages for that country. It also
 * launches the album activity, summary and home screens through the view's activity. The
 * user-albums flow starts in goToSummaryFromUserLocked, which shows progress and runs
 * GetUserAlbums. Its callback goes through _onResultGetUserAlbumListener, which stores the albums
 * and picks one of three summary launches. The delegate also keeps per-screen state for the view:
 * returning-from flags, a lazily decoded default cover, the last saved cover, a finish-ready flag
 * and one shared Timer.
 */
package net.wellavik.android.wedshoots.presentation.screens.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.security.SecureRandom;
import java.util.Timer;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.users.GetUserAlbums;
import net.wellavik.android.wedshoots.presentation.AlbumActivityActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.SummaryActivity;
import net.wellavik.android.wedshoots.presentation.screens.home.HomeActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FirebaseTokenManager;
import net.wellavik.android.wedshoots.util.JsonUtils;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.domain.usecases.GetDefaultCountry;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MainActivityDelegate implements Main.Delegate {

    /**
     * Holds the last non-null bitmap given to saveAlbumCover until initializeAlbumCover sets it
     * back to null.
     */
    private Bitmap albumCover;
    private Main.View mView = null;
    private Context mContext = null;
    /**
     * Decoded from default_header on the first getDefaultAlbumCover call, then reused, so every
     * caller gets the same Bitmap instance.
     */
    private Bitmap mDefaultAlbumCover = null;
    /**
     * Measured once in the constructor and only returned afterwards, so a later change in status
     * bar height is not picked up.
     */
    private int statusBarHeight;
    private Boolean mReadyForFinish = false;
    /**
     * Created with the delegate and handed out by getTimer, so every caller schedules on this one
     * Timer.
     */
    private Timer mTimer = new Timer();

    /* RETURNING FROM OTHER ACTIVITY VARIABLES */
    private boolean mIsReturningFromAlbumActivityActivity = false;
    /**
     * The view sets each flag through its setter; resetReturningFromActivityVariables clears them
     * all together.
     */
    private boolean mIsReturningFromAlbumPhotosPagerActivity = false;
    private boolean mIsReturningFromSummaryActivity = false;
    private boolean mIsReturningFromUserProfileActivity = false;
    private boolean mIsReturningFromAlbumPhotosDetailctivity = false;
    private boolean mIsReturningFromWeddingWebActivity = false;
    private boolean mIsReturningFromCameraActivity = false;
    private boolean mIsReturningFromVideoFullScreenActivity = false;


    /**
     * The view must already supply a Context here, because the status bar height is measured from
     * it at construction.
     */
    public MainActivityDelegate(Main.View _view) {
        mView = _view;
        mContext = _view.getContext();
        statusBarHeight = Utils.getStatusBarHeight(mContext);
    }

    @Override
    public void shareApp() {
        // The country code is derived from the session's album code; if no country matches, the
        // device's default country is used. If both lookups give null, or the country has no share
        // URL, the method does nothing.
        Country country = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(mView.getSession().getAlbumCode()));
        if (country == null) {
            country = GetDefaultCountry.execute(mContext);
        }
        if (country != null && country.getShareUrl() != null) {
            Intent sendIntent;
            sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The share URL is set as the intent data and is also formatted into the share_message
            // text.
            sendIntent.setData(Uri.parse(country.getShareUrl()));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name_ww));
            sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(mContext.getString(R.string.share_message), country.getShareUrl()));
            sendIntent.setType("text/plain");
            mContext.startActivity(Intent.createChooser(sendIntent, mContext.getResources().getText(R.string.share_app)));
        }
    }


    @Override
    public void handleShowBarcodeViewFromExternalLink() {
        if (mView != null) {
            // Only personal albums show the barcode view; for any other album the external link is
            // ignored.
            if (AlbumUtils.isPersonalAlbum(mView.getSession())) {
                mView.showBarcodeView();
            }
        }
    }


    @Override
    public void goToConditionsOfUse() {
        // Unlike shareApp, there is no fallback to the default country here. If the album code
        // yields no known country, or the country's code is empty, no page opens.
        Country country = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(mView.getSession().getAlbumCode()));
        if (country != null && country.getCode() != null && !TextUtils.isEmpty(country.getCode())) {
            mView._goToConditionsOfUse(country.getCode());
        }
    }


    @Override
    public void goToPrivacyPolicy() {
        // Same lookup and guards as goToConditionsOfUse, but it opens the privacy policy for the
        // country code.
        Country country = FindCountryByCode.execute(AlbumUtils.getCountryCodeFromAlbumCode(mView.getSession().getAlbumCode()));
        if (country != null && country.getCode() != null && !TextUtils.isEmpty(country.getCode())) {
            mView._goToPrivacyPolicy(country.getCode());
        }

    }


    /**
     * The result comes back to the activity with REQUEST_OPEN_ALBUM_ACTIVITY.
     */
    @Override
    public void goToActivityActivity() {
        // Nothing is launched without a live activity, because startActivityForResult must run on
        // the activity and not on the context.
        if (mView != null && mView.getActivityReference() != null) {
            Intent intent = new Intent(mContext, AlbumActivityActivity.class);
            mView.getActivityReference().startActivityForResult(intent, Constants.IntentRequests.REQUEST_OPEN_ALBUM_ACTIVITY);
        }
    }


    @Override
    public String getAppsFlyerAppUserId() {
        // The id is created on first use and kept in the default shared preferences, so later
        // calls return the same value.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String appsFlyerAppUserId = sharedPref.getString("AppsFlyerAppUserId", null);
        if (appsFlyerAppUserId == null) {
            SecureRandom random = new SecureRandom();
            // Long.toHexString gives unsigned hex with no leading zeros, and the loop pads it to
            // exactly 16 characters. For example, 0xABC becomes "0000000000000abc". A negative
            // long already yields 16 digits.
            appsFlyerAppUserId = Long.toHexString(random.nextLong());
            while (appsFlyerAppUserId.length() < 16)
                appsFlyerAppUserId = "0" + appsFlyerAppUserId;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("AppsFlyerAppUserId", appsFlyerAppUserId);
            // commit writes synchronously, so the new id is stored before it is returned.
            editor.commit();
        }
        return appsFlyerAppUserId;
    }


    @Override
    public void recreateActivity() {
        if (mView != null && mView.getActivityReference() != null) {
            // The current activity is finished and a fresh HomeActivity is started, which replaces
            // this screen.
            mView.getActivityReference().finish();
            mView.getActivityReference().startActivity(new Intent(mView.getActivityReference(), HomeActivity.class));
        }
    }


    @Override
    public void goToSummaryFromUserLocked() {
        // Without a connection the user only sees a toast, and no request or progress dialog is
        // started.
        if (Utils.hasInternetConnection()) {
            mView.showProgressDialog(R.string.login_loading);

            GetUserAlbums getUserAlbums = new GetUserAlbums(AlbumUtils.getCountryFromGlobal(), mContext,
                    new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
                        @Override
                        public void onResult(ResultAsyncTask<JSONRPCResponse> sender, JSONRPCResponse result) {
                            // The album-lock broadcast flag is set before the result is handled.
                            // isLocked is passed as true with no deleted album, so a successful
                            // result leads to _goToSummaryFromUserLocked.
                            DataManager.getInstance().setShouldBroadcastAlbumLock(true);
                            _onResultGetUserAlbumListener(result, true, null);
                        }
                    });
            getUserAlbums.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet_connection_message), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void _onResultGetUserAlbumListener(JSONRPCResponse result, boolean isLocked, String deletedCodeAlbum) {
        // Routing on success: a non-empty deletedCodeAlbum takes precedence over isLocked.
        // Otherwise isLocked picks the locked or the regular summary launch.
        JSONRPCResponse.Error error = result.getError();
        Object responseValue = result.getResult();
        // The progress dialog is hidden before branching, so it closes on both success and error.
        mView.hideProgressDialog();
        if (error == null && responseValue != null && responseValue instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) responseValue;
            JSONArray albumsPast = jsonObject.optJSONArray("past");
            JSONArray albumsFuture = jsonObject.optJSONArray("future");
            // Future albums come before past ones in the merged array. The array is stored in
            // DataManager and also refreshes the owner-album preference.
            JSONArray allAlbums = JsonUtils.mergeJsonArrays(albumsFuture, albumsPast);
            DataManager.getInstance().setUserAlbums(allAlbums);
            AlbumUtils.manageSaveHasOwnerAlbumInPreferences(mContext, allAlbums);// refrescamos Preferencia

            if (!TextUtils.isEmpty(deletedCodeAlbum)) {
                goToSummaryAfterLastAlbumDeleted(deletedCodeAlbum);
            } else {
                if (!isLocked) {
                    goToSummary();
                } else {
                    _goToSummaryFromUserLocked();
                }
            }
        } else {
            // errorCode stays null when the response had no error but its result was not a
            // JSONObject, for example null or an array.
            String errorCode;
            if (error != null) {
                errorCode = String.valueOf(error.getCode());
            } else {
                errorCode = null;
            }
            mView.showAlertDialogGeneric(errorCode);
        }
    }


    /**
     * The clear-task flags make the summary the only screen, and its back button is hidden. The
     * country extra comes from the deleted album's code.
     */
    private void goToSummaryAfterLastAlbumDeleted(String deletedCodeAlbum) {
        if (mView != null && mView.getActivityReference() != null) {
            Intent intent = new Intent(mContext, SummaryActivity.class);
            intent.putExtra("go_to_summary_from_login_flow", true);
            intent.putExtra("SHOW_BACK_BUTTON", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(deletedCodeAlbum)) {
                intent.putExtra("country", AlbumUtils.getCountryCodeFromAlbumCode(deletedCodeAlbum));
            }
            mView.getActivityReference().startActivity(intent);
            mView.getActivityReference().finish();
        }
    }


    /**
     * The summary is started for a result with REQUEST_OPEN_SUMMARY, so the main activity stays
     * beneath it. The country extra is added only when the view's album code is non-empty.
     */
    private void goToSummary() {
        if (mView != null && mView.getActivityReference() != null) {
            Intent intent = new Intent();
            intent.setClass(mView.getActivityReference().getApplicationContext(), SummaryActivity.class);
            intent.putExtra("go_to_summary_from_login_flow", false);
            String albumCode = mView.getAlbumCode();
            if (albumCode != null && albumCode.compareTo("") != 0) {
                intent.putExtra("country", AlbumUtils.getCountryCodeFromAlbumCode(albumCode));
            }
            mView.getActivityReference().startActivityForResult(intent, Constants.IntentRequests.REQUEST_OPEN_SUMMARY);
        }
    }


    /**
     * The summary is started in a cleared new task and flagged as coming from a locked user. The
     * current activity is not finished here; the clear-task flags remove the existing task.
     */
    private void _goToSummaryFromUserLocked() {
        if (mView != null && mView.getActivityReference() != null) {
            Intent intent = new Intent();
            intent.setClass(mView.getActivityReference().getApplicationContext(), SummaryActivity.class);
            intent.putExtra("go_to_summary_from_user_locked", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            String albumCode = mView.getAlbumCode();
            if (albumCode != null && albumCode.compareTo("") != 0) {
                intent.putExtra("country", AlbumUtils.getCountryCodeFromAlbumCode(albumCode));
            }
            mView.getActivityReference().startActivity(intent);
        }
    }


    @Override
    public void setIsReturningFromAlbumActivityActivity(boolean isReturningFromAlbumActivityActivity) {
        this.mIsReturningFromAlbumActivityActivity = isReturningFromAlbumActivityActivity;
    }


    @Override
    public void setIsReturningFromAlbumPhotosPagerActivity(boolean isReturningFromAlbumPhotosPagerActivity) {
        this.mIsReturningFromAlbumPhotosPagerActivity = isReturningFromAlbumPhotosPagerActivity;
    }


    @Override
    public void setIsReturningFromSummaryActivity(boolean isReturningFromSummaryActivity) {
        this.mIsReturningFromSummaryActivity = isReturningFromSummaryActivity;
    }


    @Override
    public void setIsReturningFromUserProfileActivity(boolean isReturningFromUserProfileActivity) {
        this.mIsReturningFromUserProfileActivity = isReturningFromUserProfileActivity;
    }


    @Override
    public void setIsReturningFromAlbumPhotosDetailctivity(boolean isReturningFromAlbumPhotosDetailctivity) {
        this.mIsReturningFromAlbumPhotosDetailctivity = isReturningFromAlbumPhotosDetailctivity;
    }


    @Override
    public void setIsReturningFromWeddingWebActivity(boolean isReturningFromWeddingWebActivity) {
        this.mIsReturningFromWeddingWebActivity = isReturningFromWeddingWebActivity;
    }


    public void setIsReturningFromCameraActivity(boolean isReturningFromCameraActivity) {
        this.mIsReturningFromCameraActivity = isReturningFromCameraActivity;
    }


    @Override
    public void setIsReturningFromVideoFullScreenActivity(boolean mIsReturningFromVideoFullScreenActivity) {
        this.mIsReturningFromVideoFullScreenActivity = mIsReturningFromVideoFullScreenActivity;
    }


    @Override
    public boolean isReturningFromActivity() {
        // This is a one-shot check. When any listed flag is set, all flags are cleared and true is
        // returned, so a second call without a new setter call returns false. The summary flag is
        // not among those checked, but it is cleared along with the rest.
        if (mIsReturningFromAlbumActivityActivity ||
                mIsReturningFromAlbumPhotosPagerActivity ||
                mIsReturningFromUserProfileActivity ||
                mIsReturningFromAlbumPhotosDetailctivity ||
                mIsReturningFromWeddingWebActivity ||
                mIsReturningFromCameraActivity ||
                mIsReturningFromVideoFullScreenActivity) {
            resetReturningFromActivityVariables();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void resetReturningFromActivityVariables() {
        mIsReturningFromAlbumActivityActivity = false;
        mIsReturningFromAlbumPhotosPagerActivity = false;
        mIsReturningFromSummaryActivity = false;
        mIsReturningFromUserProfileActivity = false;
        mIsReturningFromAlbumPhotosDetailctivity = false;
        mIsReturningFromWeddingWebActivity = false;
        mIsReturningFromCameraActivity = false;
        mIsReturningFromVideoFullScreenActivity = false;
    }


    @Override
    public void saveLastAppVersionLaunched() {
        try {
            // The version string is stored under LAST_APP_VERSION_LAUNCHED, and any exception
            // while saving is ignored.
            PreferenceUtils.addStringToSharedPreferences(mContext, "LAST_APP_VERSION_LAUNCHED", "3.1.22");
        } catch (Exception e) {

        }
    }


    @Override
    public void makeDeviceRegistration() {
        // Registration needs a live activity, available Google Play services and a non-empty
        // stored token; if any is missing, the method is a no-op.
        Activity activity = mView.getActivityReference();
        if (activity == null) return;

        if (FirebaseTokenManager.INSTANCE.isGooglePlayServicesAvailable(activity)) {
            String token = PreferenceSource.with(activity).getToken();
            if (!TextUtils.isEmpty(token)) {
                Timber.tag("DEVICE_TOKEN").d("Calling handleToken from MainActivity");
                FirebaseTokenManager.INSTANCE.handleToken(activity, token);
            }
        }
    }


    @Override
    public Bitmap getDefaultAlbumCover() {
        if (mDefaultAlbumCover == null) {
            mDefaultAlbumCover = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_header);
        }
        return mDefaultAlbumCover;
    }


    @Override
    public void saveAlbumCover(Bitmap bitmap) {
        // A null bitmap is ignored and the previous cover is kept; call initializeAlbumCover to
        // clear it.
        if (bitmap != null) {
            albumCover = bitmap;
        }
    }


    @Override
    public void handleUserLock() {
        // A session with an album code gets the lock dialog; a session without one goes to the
        // auth flow instead.
        if (!TextUtils.isEmpty(mView.getSession().getAlbumCode())) {
            mView.showUserLockDialog();
        } else {
            mView.startAuthFlowStartActivity();
        }
    }


    @Override
    public Bitmap getAlbumCover() {
        return albumCover;
    }


    @Override
    public void initializeAlbumCover() {
        albumCover = null;
    }


    @Override
    public int getStatusBarHeight() {
        return statusBarHeight;
    }


    @Override
    public Boolean getReadyForFinish() {
        return mReadyForFinish;
    }


    @Override
    public void setReadyForFinish(Boolean readyForFinish) {
        mReadyForFinish = readyForFinish;
    }


    @Override
    public Timer getTimer() {
        return mTimer;
    }
}
