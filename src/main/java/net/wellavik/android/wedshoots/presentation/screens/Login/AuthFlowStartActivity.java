/*
 * Hosts the first screen of the sign-in flow. It shows an onboarding fragment, a country picker,
 * and two buttons. The buttons open either the new-album flow or the album-code access screen, and
 * each passes the chosen country code. When started with an album code extra, it also
 * authenticates that album in the background, chaining JSON-RPC tasks through the listener fields
 * below until a session is created and the user is sent to the main screen. Which chain runs
 * depends on three things: whether a user is signed in, whether the album belongs to the current
 * country, and whether a saved id exists for the album's country. The country field is shared
 * state: set from the default, replaced by the menu, and read by the buttons and listeners.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.auth.AuthenticateAlbum;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.onboarding.OnBoardingFragmentLegacy;
import net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps.NewWeddingStep1Activity;
import net.wellavik.android.wedshoots.presentation.upload.UploadManager;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.GetCountriesForSelector;
import net.wellavik.domain.usecases.GetDefaultCountry;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

public class AuthFlowStartActivity extends BaseActivity {

  /**
   * Points at the live activity from onCreate until onDestroy and is null otherwise.
   */
  public static AuthFlowStartActivity instance = null;

  private List<Country> countries;
  private OnBoardingFragmentLegacy mOnBoardingFragment;
  private Country country = null;
  /**
   * Album code read from the "albumCode" extra by getIntentData; null when the extra is absent.
   */
  private String albumCodeFromIntent;
  /**
   * Album code returned by the change-country-with-existing-user step, later passed on by
   * onCurrentUserListener.
   */
  private String mAlbumCode;
  /**
   * Country code taken from the intent's album code when it differs from the current country; used
   * as a key suffix and passed to the later steps.
   */
  private String mCountryOfNewAlbum;

  /**
   * Handle to the task started by authenticateAlbum.
   */
  private AuthenticateAlbum mAuthenticateAlbumTask = null;

  // UI references.
  @BindView(R.id.tvCountry)
  TextView tvCountry;
  @BindView(R.id.rlCountry)
  ViewGroup rlCountry;
  @BindView(R.id.pbProgress)
  ProgressBar pbProgress;
  @BindView(R.id.tvGuestAccess)
  AutoResizeTextView tvGuestAccess;
  @BindView(R.id.tvCreateWeddingAlbum)
  AutoResizeTextView tvCreateWeddingAlbum;

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clearing the static reference stops it from outliving the destroyed activity.
    instance = null;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    instance = this;

    setContentView(R.layout.activity_auth_flow_start);

    // Set up the login form.
    ButterKnife.bind(this);

    setCustomFonts();

    tvGuestAccess.setOnClickListener(this::onClickJoinToWedding);
    tvCreateWeddingAlbum.setOnClickListener(this::goToNewWeddingStep1);

    // The default country must be set before the fragment below is created, because the fragment
    // receives it through instance(country).
    loadDefaultCountry();

    // The fragment is not created yet here, so this call only acts when mOnBoardingFragment is
    // already non-null.
    setCountrySiteToDescription();
    // Acts only when getIntentData has already filled albumCodeFromIntent with a non-empty code.
    manageAlbumCodeFromIntent();
    countries = GetCountriesForSelector.execute(this);
    // Hide or not the country selector
    manageCountrySelectorVisibility();
    {
      mOnBoardingFragment = OnBoardingFragmentLegacy.instance(country);
      FragmentManager mFragmentManager = getSupportFragmentManager();
      FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
      mFragmentTransaction.replace(R.id.myLayout, mOnBoardingFragment);
      mFragmentTransaction.commit();
    }

    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ONBOARDING_OPENED);
  }

  @Override
  public void onBackPressed() {
    // Finishes this activity and the ones below it in the task, so Back leaves the flow instead of
    // returning to an earlier screen.
    finishAffinity();
  }

  public void goToNewWeddingStep1(View view) {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ONBOARDING_NEW_ALBUM);

    Intent intent = new Intent();

    intent.setClass(this, NewWeddingStep1Activity.class);

    // The country extra is added only when a country with a code is selected; otherwise the next
    // screen gets no "country" extra.
    if (country != null && country.getCode() != null) {
      intent.putExtra("country", this.country.getCode());
    }

    startActivity(intent);
  }

  public void onClickJoinToWedding(View view) {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ONBOARDING_ACCESS_WITH_CODE);

    Intent intent = new Intent();

    intent.setClass(this, AccessWithAlbumCodeActivity.class);

    // Tells the access screen that it was opened from this login flow.
    intent.putExtra("go_to_access_with_album_code_from_login_flow", true);

    if (country != null && country.getCode() != null) {
      intent.putExtra("country", this.country.getCode());
    }

    startActivity(intent);
  }

  @OnClick(R.id.rlCountry)
  public void showCountrySelector() {
    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ONBOARDING_SHOW_COUNTRIES);

    // Registering, opening and then unregistering means the menu opens only from this tap, not
    // from a long press on the label.
    registerForContextMenu(tvCountry);
    openContextMenu(tvCountry);
    unregisterForContextMenu(tvCountry);
  }

  @Override public void getIntentData() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      this.albumCodeFromIntent = getIntent().getExtras().getString("albumCode");
    }
  }

  @Override public void loadIntentData() {
  }

  @Override public void manageActionBar() {
  }

  @Override public void setCustomFonts() {
    Typeface typeFaceProximaNovaRegular = Utils.getProximaRegular(this);

    //TV
    tvCountry.setTypeface(typeFaceProximaNovaRegular);
    tvGuestAccess.setTypeface(typeFaceProximaNovaRegular);
    tvGuestAccess.setMinTextSize(10);
    tvCreateWeddingAlbum.setTypeface(typeFaceProximaNovaRegular);
    tvCreateWeddingAlbum.setMinTextSize(10);
  }

  /**
   * Returns an error message for the intent album code, or an empty string when it is valid. An
   * empty code gives login_album_empty, and a code that maps to no base URL gives
   * login_album_invalid.
   */
  @Override public String validateFields() {
    String email = "";

    // Check for a valid album code.
    if (this.albumCodeFromIntent != null && this.albumCodeFromIntent.compareTo("") == 0) {
      email = getString(R.string.login_album_empty);
    } else if (Method.getAlbumCodeBaseUrlString(this.albumCodeFromIntent) == null) {
      email = getString(R.string.login_album_invalid);
    }

    return email;
  }

  private void authenticateAlbum() {
    if (!Utils.hasInternetConnection()) {
      showAlertDialog(getString(R.string.no_internet_connection_message));
    } else {
      String errorMessage = "";

      Utils.hideKeyboard(this);

      errorMessage = validateFields();

      // Only an empty message counts as valid and starts the album authentication; any other text
      // is shown as an alert.
      if (errorMessage != null && (errorMessage == null || errorMessage.compareTo("") == 0)) {
        showProgressDialogLogin(R.string.login_progress_access_album);
        mAuthenticateAlbumTask =
          new AuthenticateAlbum(this.albumCodeFromIntent, this, mAuthenticateAlbumListener);
        mAuthenticateAlbumTask.execute(new Void[0]);
      } else {
        // There was an error; don't attempt login.
        showAlertDialog(errorMessage);
      }
    }
  }

  @Override public void onCreateContextMenu(ContextMenu menu, android.view.View v,
    ContextMenu.ContextMenuInfo menuInfo) {
    // Each item uses the country's name resource as both id and title, so onContextItemSelected
    // can map the id back to a country.
    for (Country country : this.countries) {
      int languageNameResourceId = country.getNameResource();
      menu.add(Menu.NONE, languageNameResourceId, Menu.NONE, languageNameResourceId);
    }
  }

  @Override public boolean onContextItemSelected(MenuItem item) {
    int selectedItem = item.getItemId();
    // The first country whose name resource equals the item id becomes the selection. If none
    // matches, the earlier selection stays.
    for (Country country : this.countries) {
      if (country.getNameResource() == selectedItem) {
        this.country = country;
        break;
      }
    }

    // Falls back to the default handling only when no country has ever been set.
    if (this.country == null) {
      return super.onContextItemSelected(item);
    }

    tvCountry.setText(this.country.getCode());
    // Pushes the new country to the onboarding fragment so its description follows the selection.
    setCountrySiteToDescription();

    return true;
  }

  private void manageAlbumCodeFromIntent() {
    if (this.albumCodeFromIntent != null && this.albumCodeFromIntent.length() > 0) {
      _manageAlbumCodeFromIntent();
    }
  }

  private void _manageAlbumCodeFromIntent() {
    _manageAlbumCodeFromIntentNormal();
  }

  /**
   * A non-empty user name counts as signed in. For a signed-in user, the current session's country
   * is saved first. Then the album is authenticated directly if it is in the same country, or
   * through one of the change-country paths otherwise. With no user, authenticateAlbum validates
   * the code and starts a plain login.
   */
  private void _manageAlbumCodeFromIntentNormal() {
    String idUserPhone = getSession().getUserName();
    boolean isUser = idUserPhone != null && idUserPhone.compareTo("") != 0;
    if (isUser) {
      showProgressDialogLogin(R.string.login_loading);

      // save country
      setCountryGlobal();

      boolean isAlbumSameCountry = AlbumUtils.isAlbumSameCountry(this.albumCodeFromIntent);
      if (isAlbumSameCountry) {
        new AuthenticateAlbum(this.albumCodeFromIntent, this,
          mAuthenticateAlbumListenerForAlbumCodeFromIntent).execute(new Void[0]);
      } else {
        this.mCountryOfNewAlbum =
          AlbumUtils.getCountryCodeFromAlbumCode(this.albumCodeFromIntent);

        // A "SAVED_IDPHONE_<country>" preference marks an earlier user for that country, which
        // picks the existing-user path over the new-user path.
        boolean existInPrefs = PreferenceUtils.existInSharedPreferences(this,
          "SAVED_IDPHONE_" + this.mCountryOfNewAlbum);

        if (existInPrefs) {
          manageChangeCountryWithExistUser(this.albumCodeFromIntent);
        } else {
          manageChangeCountryWithoutUser(this.albumCodeFromIntent);
        }
      }
    } else {
      authenticateAlbum();
    }
  }

  /**
   * Saves the global country from the current session's album code, but only when that code maps
   * to a base URL; a null session or code changes nothing.
   */
  private void setCountryGlobal() {
    Session currentSession = getSession();
    if (currentSession != null) {
      String albumCodeCurrentSession = currentSession.getAlbumCode();
      if (albumCodeCurrentSession != null) {
        if (Method.getAlbumCodeBaseUrlString(albumCodeCurrentSession) != null) {
          AlbumUtils.saveCountryGlobalWithAlbumCode(albumCodeCurrentSession);
        }
      }
    }
  }

  /**
   * True only when a non-empty album code came with the intent and the extras also carry an
   * "EXTERNAL_URI" value to open after login.
   */
  private boolean hasPendingExternalURI() {
    return this.albumCodeFromIntent != null &&
      this.albumCodeFromIntent.length() > 0 &&
      getIntent() != null &&
      getIntent().getExtras() != null &&
      getIntent().getExtras().get("EXTERNAL_URI") != null;
  }

  /**
   * Last step of every chain that creates a session: it hides the progress dialog and returns to
   * the main screen, passing the external URI when one is pending.
   */
  private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener =
    sessionCreated -> {
      hideProgressDialog();
      // go to MainActivity
      if (hasPendingExternalURI()) {
        Uri externalUri =
          (Uri) getIntent().getExtras().get("EXTERNAL_URI"); //bundle must not be null
        returnToMainActivity(AuthFlowStartActivity.this, sessionCreated, externalUri);
      } else {
        returnToMainActivity(AuthFlowStartActivity.this, sessionCreated);
      }
    };

  /**
   * Handles the plain login started by authenticateAlbum. It passes the selected country code, or
   * null when there is none, with both flags false.
   */
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> mAuthenticateAlbumListener =
    (task, response) -> {
      manageAuthenticateAlbumOKAndGoToJoinToWedding(response, false, false,
        AuthFlowStartActivity.this.country != null &&
          AuthFlowStartActivity.this.country.getCode() != null ?
          AuthFlowStartActivity.this.country.getCode() : null);
    };

  /**
   * Same-country path. On success it stores the album JSON in DataManager and then authenticates
   * the user for the same code. A locked album shows the invalid-album message; any other failure
   * shows a generic error.
   */
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> mAuthenticateAlbumListenerForAlbumCodeFromIntent =
    new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
      @Override public void onResult(ResultAsyncTask<JSONRPCResponse> task,
        JSONRPCResponse response) {
        JSONRPCResponse.Error error = response.getError();
        Object result = response.getResult();
        boolean success = error == null && result instanceof JSONObject;

        if (success) {
          JSONObject authAlbumJSON = (JSONObject) result;

          DataManager.getInstance().setAuthAlbumJSON(authAlbumJSON);

          new AuthenticateUser(albumCodeFromIntent, AuthFlowStartActivity.this,
            onAuthenticateUserListener).execute(new Void[0]);
        } else {
          hideProgressDialog();
          if (error != null && error.getCode() == Method.ERROR_ALBUM_ALBUM_LOCKED) {
            showAlertErrorForAlbumCodeFromIntent(R.string.login_album_invalid);
          } else {
            showAlertErrorForAlbumCodeFromIntent(R.string.login_alert_error_generic_message);
          }
        }
      }
    };

  /**
   * On success it builds the album session from the intent album code and the user session from
   * the response, then creates the session. On failure it only hides the progress dialog.
   */
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateUserListener =
    new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
      @Override public void onResult(ResultAsyncTask<JSONRPCResponse> task,
        JSONRPCResponse response) {
        JSONRPCResponse.Error error = response.getError();
        Object result = response.getResult();

        boolean success = error == null && result instanceof JSONObject;

        if (success) {
          JSONObject userJSON = (JSONObject) result;

          Session.Album albumSession =
            getAlbumSessionFromJSONFromInit(AuthFlowStartActivity.this.albumCodeFromIntent);
          Session.User userSession = getUserSessionFromJSON(userJSON);

          SessionManager.createSession(AuthFlowStartActivity.this, albumSession, userSession,
            AuthFlowStartActivity.this.onCreateSessionFinishListener);
        } else {
          hideProgressDialog();
        }
      }
    };

  /**
   * End of the existing-user change-country path; on success it hands over the new album's country
   * and code for the user step. An empty response with neither result nor error shows
   * system_failure, and any other failure shows login_failed.
   */
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> onCurrentUserListener =
    new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
      @Override public void onResult(ResultAsyncTask<JSONRPCResponse> task,
        JSONRPCResponse response) {
        JSONRPCResponse.Error error = response.getError();
        Object result = response.getResult();

        boolean success = error == null && result instanceof JSONObject;

        if (success) {
          manageCurrentUserOK(result, AuthFlowStartActivity.this.mCountryOfNewAlbum,
            AuthFlowStartActivity.this.mAlbumCode, AuthFlowStartActivity.this,
            AuthFlowStartActivity.this.onAuthenticateUserListener);
        } else {
          hideProgressDialog();
          showAlertForAPIError(AuthFlowStartActivity.this.pbProgress, getString(
            (result == null && error == null) ? R.string.system_failure : R.string.login_failed));
        }
      }
    };

  // TODO, que pasa si no hace falta borrar y con el onUserLogout puedo hacer cosas que valga??
  private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateAlbumChangeCountryWithExistUserListener =
    new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
      @Override public void onResult(ResultAsyncTask<JSONRPCResponse> task,
        JSONRPCResponse response) {
        // The code returned here is stored in mAlbumCode so onCurrentUserListener can use it when
        // the current-user call answers.
        AuthFlowStartActivity.this.mAlbumCode =
          AuthFlowStartActivity.this.manageAuthenticateAlbumChangeCountryWithExistUserOK(response,
            AuthFlowStartActivity.this.mCountryOfNewAlbum, AuthFlowStartActivity.this,
            AuthFlowStartActivity.this.onCurrentUserListener);
      }
    };

  private ResultAsyncTask.OnResultListener<JSONRPCResponse> onAuthenticateAlbumChangeCountryWithoutUserListener =
    (task, response) -> {
      JSONRPCResponse.Error error = response.getError();
      Object result = response.getResult();

      boolean success = error == null && result instanceof JSONObject;

      // A successful answer for a country with no saved user first clears the stored preferences,
      // the session and the pending uploads, and only then continues with both flags true.
      if (success) {
        PreferenceUtils.deleteSharedPreferencesForLogout(AuthFlowStartActivity.this, false);
        SessionManager.setSession(AuthFlowStartActivity.this, null);
        UploadManager.deleteUploadsFromDB(AuthFlowStartActivity.this);
      }

      manageAuthenticateAlbumOKAndGoToJoinToWedding(response, true, true,
        AuthFlowStartActivity.this.country != null &&
          AuthFlowStartActivity.this.country.getCode() != null ?
          AuthFlowStartActivity.this.country.getCode() : null);
    };

  private void manageChangeCountryWithExistUser(String albumCode) {
    // The true argument marks these authentications as part of a country change, unlike the plain
    // calls above.
    new AuthenticateAlbum(albumCode, true, this,
      this.onAuthenticateAlbumChangeCountryWithExistUserListener).execute(new Void[0]);
  }

  private void manageChangeCountryWithoutUser(String albumCode) {
    new AuthenticateAlbum(albumCode, true, this,
      this.onAuthenticateAlbumChangeCountryWithoutUserListener).execute(new Void[0]);
  }

  private void setCountrySiteToDescription() {
    if (this.mOnBoardingFragment != null) this.mOnBoardingFragment.setCountry(this.country);
  }

  private void manageCountrySelectorVisibility() {
    // The picker row is shown only when there is more than one country; a null or single-entry
    // list hides it.
    if (this.countries != null && this.countries.size() > 1) {
      this.rlCountry.setVisibility(View.VISIBLE);
    } else {
      this.rlCountry.setVisibility(View.GONE);
    }
  }

  private void loadDefaultCountry() {
    this.country = GetDefaultCountry.execute(this);

    tvCountry.setText(this.country.getCode());
  }
}
