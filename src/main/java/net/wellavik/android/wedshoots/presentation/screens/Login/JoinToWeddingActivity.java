/*
 * Screen for joining a wedding album, offering Facebook login, new registration, or login with an
 * existing account. The title, names, album code and country come from intent extras and are
 * forwarded to whichever screen the user picks. The Facebook SDK result reaches facebookLoginOK,
 * which starts a FacebookLogin task. That task's listener either saves the returned idPhone and
 * runs AuthenticateUser, or sends a new user to registration. The authentication listener then
 * creates a session, and the session listener returns to the main activity. In the background,
 * location updates keep latitude and longitude current for the legal-terms screen.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.FacebookLogin;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.FacebookLoginCallback;
import net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form.JoinToWeddingFormActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.user_login.UserLoginActivity;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

public class JoinToWeddingActivity extends BaseActivity
    implements FacebookLoginCallback {

  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvSubtitle)
  TextView tvSubtitle;
  @BindView(R.id.bFacebook)
  Button bFacebook;
  @BindView(R.id.tvAlreadyRegistered)
  TextView tvAlreadyRegistered;
  @BindView(R.id.bRegister)
  Button bRegister;
  @BindView(R.id.pbProgress)
  ProgressBar pbProgress;

  /**
   * Filled by getIntentData from the intent extras; each one becomes "" when its extra is absent.
   */
  private String mTitle;
  private String mOwner;
  private String mFiance;
  private String mCountry;
  private String mAlbumCode;
  /**
   * When true, the back control is hidden and the system back press is ignored, so the user cannot
   * leave this screen that way.
   */
  private boolean mChangedCountryLockBack;

  // Location
  private LocationManager locationManager = null;
  /**
   * Last coordinates reported by locationListener, and 0 until the first fix arrives. They are
   * passed to the legal-terms screen when a new Facebook user registers.
   */
  private double latitude = 0;
  private double longitude = 0;

  // Facebook
  private FacebookUtils mFacebookUtils = new FacebookUtils(this, this);

  /**
   * Handles the FacebookLogin task result. A result object carrying an idPhone means an existing
   * account; the error code for a missing Facebook user starts registration instead. Every other
   * outcome hides the progress dialog and shows a generic alert.
   */
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> onFacebookLoginListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
    @Override public void onResult(ResultAsyncTask<JSONRPCResponse> asyncTask, JSONRPCResponse response) {

      JSONRPCResponse.Error error = response.getError();
      Object object = response.getResult();

      if (error == null && object instanceof JSONObject) {
        JSONObject jsonResponse = (JSONObject) object;
        String idPhone = jsonResponse.optString("idPhone");

        // optString returns "" rather than null for a missing key, so the empty-string check is
        // what separates a missing idPhone from a real one.
        if (idPhone != null && idPhone.compareTo("") != 0) {

          /**
           * He is registered and had already logged, new idPhone was created for him
           */
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_LOGIN_OK);
          // Save Country
          String countryCode = AlbumUtils.getCountryCodeFromAlbumCode(mAlbumCode);
          // The country code is derived from the album code rather than taken from mCountry.
          AlbumUtils.saveCountryAndIdPhoneInPreferences(JoinToWeddingActivity.this, countryCode, idPhone);

          // Update idPhone with the new!!!
          PreferenceUtils.saveNewIdPhoneInPreferences(JoinToWeddingActivity.this, idPhone);

          // Save ACWebsite in preferences
          PreferenceUtils.saveACWebsiteInPreferences(JoinToWeddingActivity.this, jsonResponse.optString("ac"),
              jsonResponse.optLong("acExpireTime"));

          // The device token is registered only when there is an album code, but AuthenticateUser
          // below runs in either case.
          if (mAlbumCode != null && mAlbumCode.compareTo("") != 0) {
            loginAndroidDeviceToken(mAlbumCode, null, PreferenceSource.with(JoinToWeddingActivity.this).getToken());
          }

          // Authenticate album and user
          new AuthenticateUser(mAlbumCode, JoinToWeddingActivity.this, onAuthenticateUserListener).execute();
        } else {
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR);
          hideProgressDialog();
          showAlertDialogGeneric();
        }
      } else {

        /**
         * Check if user is register or not
         */
        if (error != null && error.getCode() == Method.ERROR_FACEBOOK_USER_DOESNT_EXIST) {
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_REGISTER_OK);
          FacebookLogin facebookLogin = (FacebookLogin) asyncTask;
          JSONObject facebookUserData = facebookLogin.getFacebookUserData();

          /**
           * Check if facebook user data have mail
           */
          if (FacebookUtils.isEmailInFacebookUserData(facebookUserData)) {
            openLegalTermsFacebookActivity(facebookLogin, mAlbumCode, mCountry, longitude, latitude);
          } else {
            // Hide progress
            hideProgressDialog();
            // The progress dialog is hidden here because this path leaves for the registration
            // form and no later callback would hide it.
            facebookLoginWithoutMail(facebookUserData, facebookLogin.getAccessToken());
          }
        } else {
          AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR);
          hideProgressDialog();
          showAlertDialogGeneric();
        }
      }
    }
  };

  /**
   * Handles the AuthenticateUser result. A JSON profile continues to session handling; any other
   * outcome hides the progress dialog and shows an API error alert.
   */
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
    @Override public void onResult(ResultAsyncTask<JSONRPCResponse> asyncTask, JSONRPCResponse response) {
      JSONRPCResponse.Error error = response.getError();
      Object object = response.getResult();

      if (error == null && object instanceof JSONObject) {
        manageAuthenticateUserListenerOK(object);
      } else {
        int msgID = R.string.login_failed;

        // A response with neither a result nor an error is reported as a system failure; a
        // response with an error, or a non-JSON result, is reported as a failed login.
        if (object == null && error == null) {
          msgID = R.string.system_failure;
        }

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR);
        hideProgressDialog();
        showAlertForAPIError(pbProgress, getString(msgID));
      }
    }
  };

  /**
   * Last step of the Facebook flow. It tracks the outcome, hides the progress dialog and returns
   * to the main activity with the success flag in both cases.
   */
  private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = success -> {
    if (success) {
      AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_OK);
    } else {
      AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR);
    }

    hideProgressDialog();

    returnToMainActivity(JoinToWeddingActivity.this, success);
  };

  /**
   * ************************************************************************************************************
   * Activity LifeCycle
   * ************************************************************************************************************
   */

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_join_to_wedding);

    // Views must be bound before loadIntentData, which writes into tvTitle.
    ButterKnife.bind(this);

    // Get data
    loadIntentData();

    // Depends on mChangedCountryLockBack, which only getIntentData sets.
    manageBackVisibility();

    // get the location manager
    locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    // locationManager is assigned first because enableLocation may run immediately when the
    // permission is already granted.
    JoinToWeddingActivityPermissionsDispatcher.enableLocationWithPermissionCheck(JoinToWeddingActivity.this);

    AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_OPENED);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Stops location updates so locationListener is no longer called after the activity is gone.
    disableLocation();
  }

  @Override public boolean isStatusBarWhite() {
    return true;
  }

  /**
   * ************************************************************************************************************
   * View Events
   * ************************************************************************************************************
   */

  @OnClick(R.id.bFacebook)
  public void loginToFacebook() {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_TOUCHED);
    mFacebookUtils.facebookLogin();
  }

  @OnClick(R.id.bRegister)
  public void goToRegister() {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_REGISTER_TOUCHED);
    // The plain register button has no Facebook data, so every Facebook field is passed as null.
    goToRegister(null, null, null, null);
  }

  /**
   * Builds the registration form intent. The album code and country are added only when non-empty,
   * while the Facebook extras are always put, even when null.
   */
  private void goToRegister(String userId, String firstName, String email, String facebookAccessToken) {
    Intent intent = new Intent();
    intent.setClass(this, JoinToWeddingFormActivity.class);

    // Add album code
    if (mAlbumCode != null && mAlbumCode.compareTo("") != 0) {
      intent.putExtra("access_code", mAlbumCode);
    }

    // Add Title, Owner,Fiance
    addTitleOwnerAndFianceToIntent(intent, mTitle, mOwner, mFiance);

    intent.putExtra("facebook_avatar_url", FacebookUtils.getFacebookUrlAvatar(userId));
    intent.putExtra("id", userId);
    intent.putExtra("name", firstName);
    intent.putExtra("email", email);
    intent.putExtra("facebook_token", facebookAccessToken);

    if (!TextUtils.isEmpty(mCountry)) {
      intent.putExtra("country", mCountry);
    }

    startActivity(intent);
  }

  @OnClick(R.id.tvAlreadyRegistered)
  public void goToUserLogin() {
    Intent intent = new Intent();
    intent.setClass(this, UserLoginActivity.class);

    // Add album code
    if (mAlbumCode != null && mAlbumCode.compareTo("") != 0) {
      intent.putExtra("access_code", mAlbumCode);
    }

    if (!TextUtils.isEmpty(mCountry)) {
      intent.putExtra("country", mCountry);
    }

    // Add Title, Owner,Fiance
    addTitleOwnerAndFianceToIntent(intent, mTitle, mOwner, mFiance);

    startActivity(intent);
  }

  @OnClick(R.id.llBack)
  public void goToBack() {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_BACK_TOUCHED);
    super.onBackPressed();
  }

  /**
   * While a review view is showing, back only dismisses it. Otherwise back is handled only when
   * the country lock is off, so a locked screen ignores the press.
   */
  @Override public void onBackPressed() {
    // If review toast is showing
    if (isReviewViewShowing()) {
      manageDismissReviews();
    } else if (!mChangedCountryLockBack) {
      AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_BACK_TOUCHED);
      super.onBackPressed();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Forwards activity results to the Facebook callback manager so the SDK can finish the login
    // started in loginToFacebook.
    if (mFacebookUtils.getCallbackManager() != null) {
      mFacebookUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * ************************************************************************************************************
   * View Controller
   * ************************************************************************************************************
   */

  @Override public void getIntentData() {
    // Each string extra is read once for the null check and again for the value, and falls back to
    // "" when absent. Example: with no "country" extra, mCountry is "".
    if (getIntent() != null && getIntent().getExtras() != null) {
      mTitle = getIntent().getExtras().getString("title") != null
          ? getIntent().getExtras().getString("title")
          : "";
      mOwner = getIntent().getExtras().getString("owner") != null
          ? getIntent().getExtras().getString("owner")
          : "";
      mFiance = getIntent().getExtras().getString("fiance") != null
          ? getIntent().getExtras().getString("fiance")
          : "";
      mAlbumCode = getIntent().getExtras().getString("access_code") != null
          ? getIntent().getExtras().getString("access_code")
          : "";
      // The boolean defaults to false, so the back control stays visible unless the caller sets
      // it.
      mChangedCountryLockBack = getIntent().getExtras()
          .getBoolean("EXTRA_STRING_CHANGED_COUNTRY_LOCK_BACK", false);
      mCountry = getIntent().getExtras().getString("country") != null ? getIntent()
          .getExtras()
          .getString("country") : "";
    }
  }

  @Override public void manageActionBar() {
    // Do nothing
  }

  @Override public void loadIntentData() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      // The displayed title combines the title, owner and fiance strings.
      tvTitle.setText(Utils.getAlbumTitle(mTitle, mOwner, mFiance));
    }
  }

  @Override public void setCustomFonts() {
    // Do nothing
  }

  /**
   * This screen has no input fields, so there is never a validation message.
   */
  @Override public String validateFields() {
    return "";
  }

  /**
   * ************************************************************************************************************
   * Facebook Managers
   * ************************************************************************************************************
   */

  @Override public void facebookLoginOK(JSONObject userData, String token) {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_SDK_OK);

    // Show progress
    showProgressDialogLogin(R.string.login_loading);
    // The progress dialog shown above is hidden later by whichever listener branch ends the flow.
    new FacebookLogin(mAlbumCode, token, userData, this, onFacebookLoginListener).execute();
  }

  @Override public void facebookLoginKO() {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_SDK_FAIL);
    showErrorFacebookLogin();
  }

  /**
   * Opens the registration form prefilled with the Facebook id, name and email. The
   * onFacebookLoginListener calls this directly when the Facebook data has no email.
   */
  @Override public void facebookLoginWithoutMail(JSONObject userData, String token) {
    goToRegister(FacebookUtils.getFacebookValueFromJSON(userData, "id"),
        FacebookUtils.getFacebookValueFromJSON(userData, "name"),
        FacebookUtils.getFacebookValueFromJSON(userData, "email"), token);
  }

  /**
   * ************************************************************************************************************
   * Manage API Calls
   * ************************************************************************************************************
   */

  private void manageAuthenticateUserListenerOK(Object object) {
    // There are three cases. With an album code and a cached auth album JSON, a session is created
    // directly. With an album code but no cached JSON, the lost album data is recovered first.
    // With an empty album code (getIntentData's default), a system failure is shown.
    JSONObject profile = (JSONObject) object;

    /**
     * Authenticate user
     */
    if (mAlbumCode != null
        && mAlbumCode.compareTo("") != 0
        && DataManager.getInstance().getAuthAlbumJSON() != null) {
      manageCreateSession(profile, mAlbumCode, onCreateSessionFinishListener);
    } else if (mAlbumCode != null
        && mAlbumCode.compareTo("") != 0
        && DataManager.getInstance().getAuthAlbumJSON() == null) {
      manageGlobalAuthAlbumJSONLost(profile, mAlbumCode, pbProgress, onCreateSessionFinishListener);
    } else {
      AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR);

      hideProgressDialog();

      showAlertForAPIError(pbProgress, getString(R.string.system_failure));
    }
  }

  private void manageBackVisibility() {
    LinearLayout llBack = (LinearLayout) findViewById(R.id.llBack);

    // INVISIBLE keeps the back control's layout space, so the header does not shift when the back
    // control is locked.
    if (mChangedCountryLockBack) {
      llBack.setVisibility(View.INVISIBLE);
    } else {
      llBack.setVisibility(View.VISIBLE);
    }
  }

  /**
   * To get the current location of the device
   */
  @SuppressWarnings("all")
  public void enableLocation() {
    // Requests updates from every provider that is currently enabled, at most every 5000 ms or
    // after 1000 m of movement. Providers that are disabled at this moment are never registered.
    List<String> providers = locationManager.getAllProviders();

    if (providers != null) {
      for (String provider : providers) {

        // Request updates from every enabled provider
        if (locationManager.isProviderEnabled(provider)) {
          locationManager.requestLocationUpdates(provider, 5000, 1000, locationListener);
        }
      }
    }
  }

  /**
   * The dispatcher calls enableLocation only if the location request was granted.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    JoinToWeddingActivityPermissionsDispatcher.onRequestPermissionsResult(JoinToWeddingActivity.this, requestCode,
        grantResults);
  }

  /**
   * Any exception from removing the updates is swallowed, so onDestroy always completes.
   */
  private void disableLocation() {
    try {
      locationManager.removeUpdates(locationListener);
    } catch (Exception e) {
    }
  }

  /**
   * Only onLocationChanged does anything: it overwrites the stored coordinates with each new fix.
   */
  private LocationListener locationListener = new LocationListener() {
    @Override public void onLocationChanged(Location location) {
      latitude = location.getLatitude();
      longitude = location.getLongitude();
    }

    @Override public void onProviderDisabled(String provider) {

    }

    @Override public void onProviderEnabled(String provider) {

    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {

    }
  };
}
