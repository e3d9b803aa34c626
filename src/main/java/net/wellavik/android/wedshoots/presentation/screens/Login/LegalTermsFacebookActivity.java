/*
 * Shows the Facebook user's name and avatar with a GDPR check and a newsletter check, then
 * registers the user as a guest with RegisterGuest once the terms are accepted. Pressing accept
 * runs acceptLegalTerms, which either shows an alert for an unticked required GDPR check or calls
 * manageFacebookRegister. That method sends the request, and the response goes to
 * manageFacebookRegisterResult, which stores the phone id and access data and then takes one of
 * two routes. With a non-empty album code it authenticates against the album and creates a
 * session; otherwise it opens SummaryActivity using the country. Checkbox state lives in the Gdpr
 * presenter, and this activity only redraws the check icons when the presenter calls back.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import me.grantland.widget.AutofitTextView;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.auth.AuthenticateUser;
import net.wellavik.android.wedshoots.api.auth.RegisterGuest;
import net.wellavik.android.wedshoots.domain.FirebaseTrackManager;
import net.wellavik.android.wedshoots.domain.LegalTermsManager;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.Gdpr;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.GdprPresenter;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.GdprUtils;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.FacebookUtils;
import net.wellavik.android.wedshoots.util.ImageLoaderKt;
import net.wellavik.android.wedshoots.util.ImageViewScale;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.bluecabin.textoo.LinksHandler;
import org.bluecabin.textoo.Textoo;
import org.json.JSONObject;

import timber.log.Timber;

public class LegalTermsFacebookActivity extends BaseActivity implements Gdpr.View {

    @BindView(R.id.avatar) RoundedImageView avatar;
    @BindView(R.id.tvName) AutofitTextView tvName;
    @BindView(R.id.llGdpr) View llGdpr;
    @BindView(R.id.ivGdpr) ImageView ivGdpr;
    @BindView(R.id.tvGdpr) TextView tvGdpr;
    @BindView(R.id.llNewsletter) View llNewsletter;
    @BindView(R.id.ivNewsletter) ImageView ivNewsletter;
    @BindView(R.id.tvNewsletter) TextView tvNewsletter;
    @BindView(R.id.btnAccept) Button btnAccept;
    @BindView(R.id.btnCancel) Button btnCancel;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;

    /**
     * Holds the GDPR and newsletter check state. It is created in onCreate after binding, and the
     * later setup steps call it, so it must exist before them.
     */
    private Gdpr.Presenter presenter;

    /**
     * Filled from intent extras in getIntentData. A missing key gives an empty string, but all of
     * them stay null if the intent carries no extras at all.
     */
    private String facebookId, facebookName, facebookEmail, facebookAvatarUrl, facebookToken, albumCode, countryCode;
    /**
     * Read with getDouble and no default, so a missing coordinate becomes 0.0 and is then sent as
     * the string "0.0".
     */
    private double latitude, longitude;

    /**
     * Final step of the album path, passed down through the register and authenticate callbacks.
     * Success records GDPR acceptance and tracks the OK event, failure tracks the error event, and
     * both outcomes hide the progress dialog and return to the main activity with the result.
     */
    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = new SessionManager.OnCreateSessionFinishListener() {
        @Override
        public void onFinish(boolean result) {
            if (result) {
                LegalTermsManager.saveGdprWasAcceptedForUser();
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_OK);
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.JOIN_TO_WEDDING_VIEW_FACEBOOK_ASSOCIATE_ERROR);
            }
            hideProgressDialog();
            returnToMainActivity(LegalTermsFacebookActivity.this, result);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_to_wedding_from_facebook);
        // setupViews and manageLegalConditions touch the bound views, so binding has to happen
        // before them.
        ButterKnife.bind(this);
        presenter = new GdprPresenter(this);
        setupViews();
        manageLegalConditions();
    }

    private void setupViews() {
        // With no avatar URL the image is made INVISIBLE rather than GONE, so the layout keeps the
        // space and the name does not shift.
        if (!TextUtils.isEmpty(facebookAvatarUrl)) {
            ImageLoaderKt.load(avatar, facebookAvatarUrl, null, null,
                    ImageViewScale.CenterCrop, null, null,null, null);
        } else {
            avatar.setVisibility(View.INVISIBLE);
        }
        setCustomFonts();
    }

    @OnClick(R.id.llGdpr)
    public void gdpr() {
        presenter.onClickCheckGdpr();
    }

    @OnClick(R.id.llNewsletter)
    public void newsletter() {
        presenter.onClickCheckNewsletter();
    }

    @OnClick(R.id.btnAccept)
    public void goToAlbum() {
        // Reads the GDPR state from the presenter at click time and passes the presenter as the
        // alert callback, so the alert can act on the same check state.
        acceptLegalTerms(presenter.isGdprChecked(), albumCode, countryCode, latitude, longitude, pbProgress, facebookId,
                facebookName, facebookEmail, facebookToken, presenter);
    }

    @OnClick(R.id.btnCancel)
    public void cancel() {
        finish();
    }

    @Override
    public void loadIntentData() {
    }

    @Override
    public void getIntentData() {
        // Guards both the intent and its extras; without extras no field is assigned and all
        // strings remain null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            facebookId = getIntent().getExtras().getString("id", "");
            facebookName = getIntent().getExtras().getString("name", "");
            facebookEmail = getIntent().getExtras().getString("email", "");
            facebookAvatarUrl = getIntent().getExtras().getString("facebook_avatar_url", "");
            facebookToken = getIntent().getExtras().getString("facebook_token", "");
            albumCode = getIntent().getExtras().getString("access_code", "");
            countryCode = getIntent().getExtras().getString("country", "");
            longitude = getIntent().getExtras().getDouble("facebook_longitude");
            latitude = getIntent().getExtras().getDouble("facebook_latitude");
        }
    }


    @Override
    public void setCustomFonts() {
        Typeface roundProximaRegular = Utils.getProximaRegular(this);
        Typeface roundProximaBold = Utils.getProximaBold(this);

        tvName.setTypeface(roundProximaBold);
        tvGdpr.setTypeface(roundProximaRegular);
        btnAccept.setTypeface(roundProximaBold);
        btnCancel.setTypeface(roundProximaRegular);

        // The accept label depends only on whether an album code arrived: joining a specific
        // wedding versus a general sign-in.
        if (!TextUtils.isEmpty(albumCode)) {
            btnAccept.setText(getString(R.string.login_access_wedding));
        } else {
            btnAccept.setText(getString(R.string.login_access_2));
        }

        tvName.setText(facebookName);

    }

    @Override
    public String validateFields() {
        return null;
    }

    private void manageLegalConditions() {
        setupGdprView();
        manageGdprTextView();
    }

    private void setupGdprView() {
        Typeface roundProximaRegular = Utils.getProximaRegular(this);
        tvGdpr.setTypeface(roundProximaRegular);

        // LegalTermsManager decides whether the GDPR row appears at all; acceptLegalTerms uses the
        // same flag, so a hidden check never blocks registration.
        llGdpr.setVisibility(LegalTermsManager.hasToShowCheck() ? View.VISIBLE : View.GONE);

        // The presenter decides newsletter visibility from the country code alone.
        llNewsletter.setVisibility(presenter.isNewsletterCheckVisible(countryCode) ? View.VISIBLE : View.GONE);

        tvNewsletter.setText(getString(R.string.login_gdpr_newsletter, "WeddingWire"));

        // Simulates one click on the newsletter row, so its starting state and icon come from a
        // single toggle of the presenter's initial value.
        presenter.onClickCheckNewsletter();

    }

    private void manageGdprTextView() {
        // Textoo turns the tagged links in the GDPR text into callbacks and returns the
        // reconfigured view, which replaces the bound field. The "terms:" and "privacy:" tags are
        // consumed here; any other tag returns false and is left to default link handling.
        tvGdpr = Textoo.config(tvGdpr).addLinksHandler(new LinksHandler() {
            @Override
            public boolean onClick(View v, String tag) {
                if ("terms:".equals(tag)) {
                    goToConditionsOfUse();
                    return true;
                }
                if ("privacy:".equals(tag)) {
                    goToPrivacyPolicy();
                    return true;
                }
                return false;
            }
        }).apply();

        // A highlight color of 0 is transparent, which removes the tap highlight. Giving links the
        // same color as the text keeps the links from standing out.
        tvGdpr.setHighlightColor(0);
        tvGdpr.setTextColor(ContextCompat.getColor(this, R.color.gdpr_text));
        tvGdpr.setLinkTextColor(ContextCompat.getColor(this, R.color.gdpr_text));
    }

    @Override
    public void setImageResourceToGdpr(boolean checked) {
        ivGdpr.setImageResource(checked ? R.drawable.legal_terms_checked : R.drawable.legal_terms_unchecked);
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
    public void setGDPRImageResourceForCheckNewsletter() {
        ivNewsletter.setImageResource(R.drawable.legal_terms_checked);
    }

    @Override
    public void setGDPRImageResourceForUncheckNewsletter() {
        ivNewsletter.setImageResource(R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setImageResourceToNewsletter(boolean checked) {
        ivNewsletter.setImageResource(checked ? R.drawable.legal_terms_checked : R.drawable.legal_terms_unchecked);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void goToConditionsOfUse() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.FACEBOOK_TERMS_OF_USE_TOUCHED);
        // The legal page is localized by a code taken from the album when one is known, otherwise
        // from the country.
        String countryUrlCode = AlbumUtils.getCountryCodeFromAlbumOrCountry(albumCode, this.countryCode);
        _goToConditionsOfUse(countryUrlCode);
    }

    private void goToPrivacyPolicy() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.FACEBOOK_PRIVACY_POLICY_TOUCHED);
        String countryUrlCode = AlbumUtils.getCountryCodeFromAlbumOrCountry(albumCode, this.countryCode);
        _goToPrivacyPolicy(countryUrlCode);
    }

    @Override
    public void manageActionBar() {
    }

    public void acceptLegalTerms(boolean isGdprChecked, String code, String countryCode, double latitude, double longitude, ProgressBar pb, String facebookId, String facebookName, String facebookEmail, String facebookToken, Gdpr.Callback callback) {
        // Registration is blocked only when the GDPR check is shown and unticked; if the check is
        // hidden, the ticked state is ignored.
        if (LegalTermsManager.hasToShowCheck() && !isGdprChecked) {
            GdprUtils.showAlertLegalTermsNotAccepted(this, callback);
        } else {
            manageFacebookRegister(this, facebookId,facebookName, facebookEmail, facebookToken, code, countryCode, latitude, longitude, pb, onCreateSessionFinishListener);
        }
    }

    public void manageFacebookRegister(final Context context, String facebookId, final String facebookName, final String facebookEmail, final String facebookToken, final String albumCode,
                                       String countryCode, double latitude, double longitude, final ProgressBar pbProgress, final SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener) {
        Country country;
        // The avatar URL is derived from the Facebook id and captured here for the later photo
        // upload.
        final String pictureUrl = FacebookUtils.getFacebookUrlAvatar(facebookId);

        // Without a connection no request is built; the progress dialog is hidden and an offline
        // alert is shown.
        if (!Utils.hasInternetConnection()) {
            hideProgressDialog();
            showAlertDialog(getString(R.string.no_internet_connection_message));
            return;
        }

        try {
            // Registration source 4 identifies a Facebook sign-up
            RegisterGuest.Builder builder = new RegisterGuest.Builder(facebookEmail, facebookName, String.valueOf(longitude),
                    String.valueOf(latitude), String.valueOf(4),
                    presenter.isNewsletterChecked(), AnalyticsCompanion.INSTANCE.getAnalyticsUserId(), this, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
                @Override
                public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                    manageFacebookRegisterResult(context, result, albumCode, countryCode, pictureUrl, pbProgress, onCreateSessionFinishListener);
                }
            }).withFacebookCredentials(facebookToken);

            // An album code takes priority: the request joins that album. Only without one is the
            // country looked up from its code and attached instead.
            if (!TextUtils.isEmpty(albumCode)) {
                builder = builder.withAlbumCode(albumCode);
            } else {
                country = FindCountryByCode.execute(countryCode);
                builder = builder.withCountry(country);
            }

            RegisterGuest gu = builder.build();
            // Runs asynchronously; the result reaches manageFacebookRegisterResult through the
            // listener, together with the captured album code, country code and avatar URL.
            gu.execute();

        } catch (Exception e) {
            // Any exception while building or starting the request is reported with its country
            // and album code, then closes the dialog and shows a generic error, so the screen
            // stays usable.
            reportCrash(albumCode, countryCode);
            hideProgressDialog();
            showAlertDialog(getString(R.string.login_alert_error_generic_message));
            Timber.e(e);
        }
    }

    private void reportCrash(String albumCode, String countryCode) {
        Bundle args = new Bundle();
        args.putString("Country", countryCode);
        args.putString("AlbumCode", albumCode);
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.FACEBOOK_KO, args);
    }

    private void manageFacebookRegisterResult(Context context, JSONRPCResponse result, String albumCode, String countryCode, String pictureUrl, ProgressBar pbProgress, SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener) {
        JSONRPCResponse.Error error = result.getError();
        Object jsonObject = result.getResult();

        // Success needs both no error and a JSON object result; an error, or a result of any other
        // type, shows the register-failed alert.
        if (error == null && jsonObject instanceof JSONObject) {
            JSONObject jsonUser = (JSONObject) jsonObject;
            // optString yields an empty string when the key is absent, so a response without
            // idPhone falls into the generic-alert branch.
            String idPhone = jsonUser.optString("idPhone");

            if ((idPhone != null) && (idPhone.compareTo("") != 0)) {

                FirebaseTrackManager.getInstance().trackTestABRegisterOk(LegalTermsFacebookActivity.this);

                // The phone id is stored twice, once with the resolved country and once alone,
                // along with the access value and its expiry time.
                AlbumUtils.saveCountryAndIdPhoneInPreferences(LegalTermsFacebookActivity.this, AlbumUtils.getCountryCodeFromAlbumOrCountry(albumCode, countryCode), idPhone);
                PreferenceUtils.saveNewIdPhoneInPreferences(LegalTermsFacebookActivity.this, idPhone);
                PreferenceUtils.saveACWebsiteInPreferences(LegalTermsFacebookActivity.this, jsonUser.optString("ac"), jsonUser.optLong("acExpireTime"));

                // The country stays null when no country code came in, for example on the album
                // path.
                Country country = countryCode != null && countryCode.compareTo("") != 0 ? FindCountryByCode.execute(countryCode) : null;

                if (pictureUrl != null && pictureUrl.compareTo("") != 0) {
                    // The Facebook avatar upload is started for either path, using the album code
                    // or the resolved country.
                    DataManager.getInstance().uploadFacebookImage(albumCode, country, pictureUrl, context);
                }
                String token = PreferenceSource.with(LegalTermsFacebookActivity.this).getToken();

                // Registers the device's stored token with the album code when one exists,
                // otherwise with the country found by code.
                if (albumCode != null && albumCode.compareTo("") != 0) {
                    loginAndroidDeviceToken(albumCode, null, token);
                } else {
                    loginAndroidDeviceToken(null, FindCountryByCode.execute(countryCode), token);
                }

                // The album path continues asynchronously with AuthenticateUser. The country path
                // finishes here by opening SummaryActivity.
                if (albumCode != null && albumCode.compareTo("") != 0) {
                    AuthenticateUser au = new AuthenticateUser(albumCode, context, new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
                        @Override
                        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
                            manageFacebookRegisterResultAuthResult(result, albumCode, pbProgress, onCreateSessionFinishListener);
                        }
                    });
                    au.execute();
                } else {
                    hideProgressDialog();

                    DataManager.getInstance().setUserJSON(jsonUser);
                    Intent intent = new Intent();
                    String countryUrlCode = AlbumUtils.getCountryCodeFromAlbumOrCountry(albumCode, countryCode);
                    intent.setClass(context, SummaryActivity.class);
                    intent.putExtra("go_to_summary_from_login_flow", true);
                    // These flags clear the existing task, so SummaryActivity becomes the only
                    // screen and back does not return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    if (countryUrlCode != null && countryUrlCode.compareTo("") != 0) {
                        intent.putExtra("country", countryUrlCode);
                    }

                    // The country path never reaches onCreateSessionFinishListener, so GDPR
                    // acceptance is recorded here instead.
                    LegalTermsManager.saveGdprWasAcceptedForUser();
                    startActivity(intent);
                }
            } else {

                hideProgressDialog();
                showAlertDialogGeneric();
            }
        } else {
            hideProgressDialog();
            showAlertDialog(R.string.login_register_fail);
        }
    }

    private void manageFacebookRegisterResultAuthResult(JSONRPCResponse result, String code, ProgressBar pb, SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener) {
        JSONRPCResponse.Error error = result.getError();
        Object response = result.getResult();

        // Same success test as registration. On failure the alert gets the server error code as
        // text, or null when the response had no error object but also no JSON result.
        if (error == null && response instanceof JSONObject) {
            manageFacebookRegisterUserListenerOK(response, code, pb, onCreateSessionFinishListener);
        } else {
            hideProgressDialog();
            showAlertDialogGeneric(error != null ? String.valueOf(error.getCode()) : null);
        }
    }

    private void manageFacebookRegisterUserListenerOK(Object response, String code, ProgressBar pb, SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener) {
        JSONObject user = (JSONObject) response;

        // Three outcomes depend on the album code and the cached auth album JSON. With both, a
        // session is created. If the code is present but the cached JSON is missing, the recovery
        // routine gets the user and listener. With an empty code, a system-failure alert is shown.
        if ((code != null) && (code.compareTo("") != 0) && (DataManager.getInstance().getAuthAlbumJSON() != null)) {
            manageCreateSession(user, code, onCreateSessionFinishListener);
        } else {
            if ((code != null) && (code.compareTo("") != 0) && (DataManager.getInstance().getAuthAlbumJSON() == null)) {
                manageGlobalAuthAlbumJSONLost(user, code, pb, onCreateSessionFinishListener);
            } else {
                hideProgressDialog();
                showAlertForAPIError(pb, getString(R.string.system_failure));
            }
        }
    }

}
