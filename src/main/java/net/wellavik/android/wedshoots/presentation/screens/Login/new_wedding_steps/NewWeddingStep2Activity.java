/*
 * Runs the second step of creating a wedding album: a form for two names, two roles and a date,
 * plus legal-terms and newsletter checks driven by a Gdpr presenter. On create, the activity binds
 * views, sets default roles, fills the form from intent values and starts location updates once
 * permission is granted. Tapping create validates the form, then either creates the album directly
 * or first registers the user and creates the album from the register callback. A created album
 * becomes a session through SessionManager, whose finish callback returns to the main activity.
 * The progress dialog stays up across this whole chain, and each failing branch hides it.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.auth.CreateAlbum;
import net.wellavik.android.wedshoots.api.auth.RegisterGuest;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.domain.FirebaseTrackManager;
import net.wellavik.android.wedshoots.domain.LegalTermsManager;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.Gdpr;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.GdprPresenter;
import net.wellavik.android.wedshoots.presentation.screens.Login.gdpr.GdprUtils;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.PreferenceSource;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.libraries.android.extensions.StringKt;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.bluecabin.textoo.Textoo;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import timber.log.Timber;

public class NewWeddingStep2Activity extends BaseActivity implements Gdpr.View {

    @BindView(R.id.etNameCreateAlbum)
    EditText etNameCreateAlbum;
    @BindView(R.id.ivNameCreateAlbumCheck)
    ImageView ivNameCreateAlbumCheck;
    @BindView(R.id.etCoupleNameCreateAlbum)
    EditText etCoupleNameCreateAlbum;
    @BindView(R.id.ivCoupleNameCreateAlbumCheck)
    ImageView ivCoupleNameCreateAlbumCheck;
    @BindView(R.id.etWeddingDate)
    EditText etWeddingDate;
    @BindView(R.id.btnCreateAlbum)
    Button btnCreateAlbum;
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.mainRole)
    AppCompatSpinner mainRole;
    @BindView(R.id.partnerRole)
    AppCompatSpinner partnerRole;
    @BindView(R.id.llGdpr)
    View llGdpr;
    @BindView(R.id.ivGdpr)
    ImageView ivGdpr;
    @BindView(R.id.tvGdpr)
    TextView tvGdpr;
    @BindView(R.id.llNewsletter)
    View llNewsletter;
    @BindView(R.id.ivNewsletter)
    ImageView ivNewsletter;
    @BindView(R.id.tvNewsletter)
    TextView tvNewsletter;

    //------------------------------------
    private String initial_name;
    private String initial_coupleName;
    private int initial_role;
    private int initial_coupleRol;
    private String initial_date;

    /**
     * Credentials from the previous step. A non-empty email sends the create button down the
     * register-then-create path, and a non-empty token adds social-login credentials to the
     * registration.
     */
    private String initial_email, initial_password, access_token;
    //------------------------------------

    private Gdpr.Presenter presenter;

    /**
     * Fixed day-first format used for every date sent to CreateAlbum, whatever the view format is.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat dateFormatterWW = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
    /**
     * Field initializers run in textual order, so both formatters above must be declared before
     * this line picks one for the flavor.
     */
    private SimpleDateFormat dateFormatterForView = CommonUtils.isWeddingWireForGuestFlavor() ? dateFormatterWW : dateFormatter;
    /**
     * Format of dates in the couple data and intent extras. loadDate converts it to the view
     * format.
     */
    private SimpleDateFormat dateFormatterFromAPI = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Calendar for the last date chosen in the picker. It is null until the user picks one.
     */
    private Calendar date;

    private String mCountryCode;
    private LocationManager locationManager = null;
    /**
     * Keeps only the latest fix. Coordinates stay 0 until a provider reports, and registration
     * then sends "0.0" for both.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private double latitude = 0, longitude = 0;

    /**
     * Role codes sent to the server: 1 or 2, as set by enableNameRol and enableCoupleRol.
     */
    private int mSelectedNameRole = 0;
    private int mSelectedCoupleNameRole = 0;

    private String facebookAvatarUrl = "";

    /**
     * Order matters here. Views must be bound before the watchers and spinners are set up. Default
     * roles are set before loadIntentData so intent roles can override them. The presenter must
     * exist before manageLegalConditions, and locationManager must exist before the permission
     * check can call enableLocation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wedding_step2);

        ButterKnife.bind(this);

        presenter = new GdprPresenter(this);

        initTextWatchers();
        initSegmentedGroups();

        loadIntentData();

        manageLegalConditions();

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Asks for location permission if needed and calls enableLocation once it is granted.
        NewWeddingStep2ActivityPermissionsDispatcher.enableLocationWithPermissionCheck(this);

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_OPENED);
    }

    @Override
    public void onBackPressed() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_BACK_TOUCHED);

        super.onBackPressed();
    }

    /**
     * Stops location updates so the listener does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        disableLocation();
    }

    /**
     * Entry point of the form. validateFields returns "" when every field is filled, or an error
     * message otherwise, and that message is shown in a dialog. With legal checks required but
     * unticked, a legal-terms alert is shown instead of a request.
     */
    @OnClick(R.id.btnCreateAlbum)
    public void goToAlbum() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_CREATE_ALBUM_TOUCHED);

        if (Utils.hasInternetConnection()) {
            Utils.hideKeyboard(this);

            String validateFields = validateFields();

            if (validateFields != null && validateFields.compareTo("") == 0) {

                if (LegalTermsManager.hasToShowCheck() && !presenter.isGdprChecked()) {
                    GdprUtils.showAlertLegalTermsNotAccepted(this, presenter);
                } else {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_FORM_VALID_OK);

                    // An email from the previous step means no account exists yet, so registration
                    // runs first. Its callback then calls createAlbum(false) to reuse the dialog
                    // already shown.
                    if (initial_email != null && initial_email.compareTo("") != 0) {
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_USER_REGISTER_AND_CREATE);

                        registerUserAndCreateAlbum();
                    } else {
                        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_DIRECT_ALBUM_CREATION);

                        createAlbum(true);
                    }
                }
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_FORM_VALID_ERROR);

                showAlertDialog(validateFields);
            }
        } else {
            showAlertDialog(getString(R.string.no_internet_connection_message));
        }
    }

    //--------------------------------------------------------------------------------------------------------
    // IMPLEMENTING BaseActivity

    /*
     * @see net.wellavik.android.wedshoots.presentation.BaseActivity#setCustomFonts()
	 */
    @Override
    public void setCustomFonts() {
    }

    /*
     * @see net.wellavik.android.wedshoots.presentation.BaseActivity#manageActionBar()
     */
    @Override
    public void manageActionBar() {
    }

    @Override
    public Context getContext() {
        // Serves Gdpr.View callers with this activity as the context.
        return NewWeddingStep2Activity.this;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    //--------------------------------------------------------------------------------------------------------
    // IMPLEMENTING METHODS TO CREATE ALBUM

    /*
     * @see net.wellavik.android.wedshoots.presentation.BaseActivity#getIntentData()
	 */
    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            mCountryCode = (getIntent().getExtras().getString("country") != null) ? (String) getIntent().getExtras().getString("country") : "";
            initial_name = (getIntent().getExtras().getString("new_wedding_name") != null) ? (String) getIntent().getExtras().getString("new_wedding_name") : "";
            initial_coupleName = (getIntent().getExtras().getString("new_wedding_couple_name") != null) ? (String) getIntent().getExtras().getString("new_wedding_couple_name") : "";
            initial_role = getIntent().getExtras().getInt("new_wedding_role", 0);
            initial_coupleRol = getIntent().getExtras().getInt("new_wedding_couple_rol", 0);
            initial_date = (getIntent().getExtras().getString("new_wedding_date") != null) ? (String) getIntent().getExtras().getString("new_wedding_date") : "";

            initial_email = (getIntent().getExtras().getString("new_wedding_email") != null) ? (String) getIntent().getExtras().getString("new_wedding_email") : "";
            initial_password = (getIntent().getExtras().getString("new_wedding_password") != null) ? (String) getIntent().getExtras().getString("new_wedding_password") : "";
            access_token = (getIntent().getExtras().getString("new_wedding_access_token") != null) ? (String) getIntent().getExtras().getString("new_wedding_access_token") : "";

            facebookAvatarUrl = (getIntent().getExtras().getString("facebook_avatar_url") != null) ? (String) getIntent().getExtras().getString("facebook_avatar_url") : "";
        }
    }

    /*
     * @see net.wellavik.android.wedshoots.presentation.BaseActivity#loadIntentData()
	 */
    @Override
    public void loadIntentData() {
        if (initial_name != null && initial_name.compareTo("") != 0) {
            etNameCreateAlbum.setText(initial_name);
        }
        if (initial_coupleName != null && initial_coupleName.compareTo("") != 0) {
            etCoupleNameCreateAlbum.setText(initial_coupleName);
        }

        if (initial_role == 1) {
            enableNameRol(1);
        } else if (initial_role == 2) {
            enableNameRol(2);
        }

        if (initial_coupleRol == 1) {
            enableCoupleRol(1);
        } else if (initial_coupleRol == 2) {
            enableCoupleRol(2);
        }
        if (initial_date != null && initial_date.compareTo("") != 0) {
            loadDate();
        }
    }

    /**
     * Checks fields in order: name, couple name, then date. Only the first empty one is reported.
     */
    @Override
    public String validateFields() {
        String name = Utils.getEditTextText(etNameCreateAlbum);
        if (name.compareTo("") == 0) {
            return getString(R.string.login_name_empty);
        }

        name = Utils.getEditTextText(etCoupleNameCreateAlbum);
        if (name.compareTo("") == 0) {
            return getString(R.string.login_couple_name_mandatory);
        }

        name = Utils.getEditTextText(etWeddingDate);
        if (name.compareTo("") == 0) {
            return getString(R.string.login_wedding_date_mandatory);
        }

        return "";
    }

    /**
     * Reformats initial_date from yyyy-MM-dd into the view format. A value that does not parse is
     * logged and leaves the date field empty.
     */
    private void loadDate() {
        try {
            Date dateAPI = dateFormatterFromAPI.parse(initial_date);
            if (dateAPI != null) {
                etWeddingDate.setText(dateFormatterForView.format(dateAPI));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker opens on today's date. Its zero-based month matches Calendar's, so date.set needs
     * no adjustment.
     */
    @OnClick(R.id.etWeddingDate)
    public void openCalendar() {
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            date = Calendar.getInstance();
            date.set(year, monthOfYear, dayOfMonth);

            etWeddingDate.setText(dateFormatterForView.format(date.getTime()));

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Calls super directly so that only the close event is tracked, not also the back event from
     * onBackPressed.
     */
    @OnClick(R.id.imgClose)
    public void goToBack() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_CLOSE_TOUCHED);

        super.onBackPressed();
    }


    /**
     * The main role defaults to 1, and the partner role defaults to 1 or 2 depending on the
     * flavor. In the flavor where the spinners are hidden, these defaults and any intent roles are
     * what get sent.
     */
    private void initSegmentedGroups() {
        addRoles();

        enableNameRol(1);
        enableCoupleRol(CommonUtils.isWeddingWireForGuestFlavor() ? 1 : 2);

        addListeners();

        ViewKt.setVisible(mainRole, !CommonUtils.isWeddingWireForGuestFlavor());
        ViewKt.setVisible(partnerRole, !CommonUtils.isWeddingWireForGuestFlavor());
    }

    /**
     * Both spinners share one adapter, and only positions 0 and 1 are mapped to roles.
     */
    private void addRoles() {
        String[] roles = NewWeddingStep2Activity.this.getResources().getStringArray(R.array.roles);

        ArrayAdapter adapter = new ArrayAdapter<>(this,
                R.layout.autoresizetext_spinner_dropdown_item,
                roles);

        adapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
        mainRole.setAdapter(adapter);
        partnerRole.setAdapter(adapter);
    }

    /**
     * Maps the spinner position back to a role code: position 0 gives role 2, and any other
     * position gives role 1. The mapping is the inverse of the one in enableNameRol and
     * enableCoupleRol.
     */
    private void addListeners() {
        mainRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    enableNameRol(2);
                } else {
                    enableNameRol(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        partnerRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    enableCoupleRol(2);
                } else {
                    enableCoupleRol(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Stores the role code and moves the spinner to match, for example rol 2 gives position 0. The
     * listener then maps that position back to the same code. Values other than 1 and 2 change
     * nothing.
     */
    private void enableNameRol(int rol) {
        if (rol == 2) {
            mSelectedNameRole = 2;
            mainRole.setSelection(0);
        } else if (rol == 1) {
            mSelectedNameRole = 1;
            mainRole.setSelection(1);
        }
    }

    private void enableCoupleRol(int rol) {
        if (rol == 2) {
            mSelectedCoupleNameRole = 2;
            partnerRole.setSelection(0);
        } else if (rol == 1) {
            mSelectedCoupleNameRole = 1;
            partnerRole.setSelection(1);
        }
    }

    /**
     * Builds the session from the new album and from the user JSON held by DataManager. On the
     * register path, that JSON was stored just before the album was created. If either part fails
     * to parse, the dialog is closed and a generic error is shown.
     */
    private void manageAlbum(JSONObject albumJSON) {
        Session.Album album = SessionManager.parseAlbum(this, albumJSON);
        Session.User user = getUserSessionFromJSON(DataManager.getInstance().getUserJSON());

        if (album != null && user != null) {
            SessionManager.createSession(this, album, user, onCreateSessionFinishListener);
        } else {
            showAlertDialogGeneric();
            hideProgressDialog();
        }
    }

    /**
     * The date field holds text in the view format. It is parsed back and re-sent in day-first
     * form, so day 7 of month 3 shown as "03/07/yyyy" in the month-first format is sent as
     * "07/03/yyyy". Text that cannot be parsed closes the dialog and shows a generic error.
     */
    private void createAlbum(boolean showProgressDialog) {
        if (showProgressDialog) showProgressDialogLogin(R.string.login_progress_creating_album);

        try {
            Date originalDate = dateFormatterForView.parse(etWeddingDate.getText().toString());

            CreateAlbum createAlbum = new CreateAlbum(FindCountryByCode.execute(mCountryCode),
                    etNameCreateAlbum.getText().toString(),
                    etCoupleNameCreateAlbum.getText().toString(),
                    dateFormatter.format(originalDate),
                    String.valueOf(mSelectedNameRole),
                    String.valueOf(mSelectedCoupleNameRole),
                    this,
                    onCreateAlbumListener);

            createAlbum.execute();
        } catch (ParseException e) {
            e.printStackTrace();
            hideProgressDialog();
            showAlertDialogGeneric();
        }
    }

    @SuppressWarnings("deprecation")
    private void registerUserAndCreateAlbum() {
        showProgressDialogLogin(R.string.login_progress_creating_album);

        try {
            RegisterGuest.Builder registerGuestBuilder = new RegisterGuest.Builder(initial_email,
                    etNameCreateAlbum.getText().toString(),
                    String.valueOf(longitude),
                    String.valueOf(latitude),
                    String.valueOf(mSelectedNameRole),
                    presenter.isNewsletterChecked(),
                    AnalyticsCompanion.INSTANCE.getAnalyticsUserId(),
                    this,
                    onRegisterGuestListener)
                    .withCountry(FindCountryByCode.execute(mCountryCode))
                    .withPassword(initial_password);

            // Social-login credentials are attached only when a token was passed in.
            if (!TextUtils.isEmpty(access_token)) {
                registerGuestBuilder = registerGuestBuilder.withFacebookCredentials(access_token);
            }

            RegisterGuest registerGuest = registerGuestBuilder.build();

            registerGuest.execute();
        } catch (Exception e) {
            hideProgressDialog();
            showAlertDialog(getString(R.string.login_alert_error_generic_message));
            Timber.e(e);
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    // LISTENERS
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onCreateAlbumListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        // Success needs both no error and a JSONObject result. Otherwise the server error code,
        // when there is one, goes into the generic alert.
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> sender, JSONRPCResponse result) {
            JSONRPCResponse.Error error = result.getError();
            Object jsonResult = result.getResult();

            if (error == null && jsonResult instanceof JSONObject) {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_ALBUM_CREATE_OK);

                // Remember in preferences that the user owns an album
                AlbumUtils.markSaveHasOwnerAlbumInPreferences(NewWeddingStep2Activity.this);

                JSONObject json = (JSONObject) jsonResult;

                manageAlbum(json);
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_ALBUM_CREATE_ERROR);

                hideProgressDialog();
                showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
            }
        }
    };

    /**
     * Runs after session creation, whether or not it succeeded, and passes that outcome on to the
     * main-activity return.
     */
    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = new SessionManager.OnCreateSessionFinishListener() {
        @Override
        public void onFinish(boolean success) {
            hideProgressDialog();

            returnToMainActivity(NewWeddingStep2Activity.this, success);
        }
    };

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onRegisterGuestListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        // Registration counts as successful only when the result carries a non-empty idPhone. A
        // valid response without one is still treated as a failure.
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> sender, JSONRPCResponse result) {
            JSONRPCResponse.Error error = result.getError();
            Object jsonResult = result.getResult();

            if (error == null && jsonResult instanceof JSONObject) {
                JSONObject json = (JSONObject) jsonResult;

                String idPhone = json.optString("idPhone");

                if (idPhone != null && idPhone.compareTo("") != 0) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_REGISTER_OK);

                    FirebaseTrackManager.getInstance().trackTestABRegisterOk(NewWeddingStep2Activity.this);

                    // Stores the phone id, the access code and its expiry before any later call
                    // that may read them from preferences.
                    AlbumUtils.saveCountryAndIdPhoneInPreferences(NewWeddingStep2Activity.this, mCountryCode, idPhone);
                    PreferenceUtils.saveNewIdPhoneInPreferences(NewWeddingStep2Activity.this, idPhone);

                    String acWebsite = json.optString("ac");
                    long acExpireTime = json.optLong("acExpireTime");
                    PreferenceUtils.saveACWebsiteInPreferences(NewWeddingStep2Activity.this, acWebsite, acExpireTime);

                    // Uploads the social-login avatar only when a URL was passed in through the
                    // intent.
                    if (facebookAvatarUrl != null && facebookAvatarUrl.compareTo("") != 0) {
                        Country countryCode = FindCountryByCode.execute(mCountryCode);

                        DataManager.getInstance().uploadFacebookImage(null, countryCode, facebookAvatarUrl, getContext());
                    }

                    loginAndroidDeviceToken(null, FindCountryByCode.execute(mCountryCode), PreferenceSource.with(NewWeddingStep2Activity.this).getToken());

                    // The user JSON has to be stored before createAlbum, because manageAlbum reads
                    // it from DataManager when the album comes back.
                    DataManager.getInstance().setUserJSON(json);

                    loadInitialValuesAfterRegister(json);

                    createAlbum(false);
                } else {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_REGISTER_ERROR);

                    hideProgressDialog();
                    showAlertDialogGeneric();
                }
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_REGISTER_ERROR);

                hideProgressDialog();
                showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
            }
        }
    };

    /**
     * Copies the couple data from the register response into the initial_ fields only. All values
     * are read before any is assigned, so a missing key throws and leaves every field unchanged.
     * Name and date values that are empty or the text "null" are ignored.
     */
    private void loadInitialValuesAfterRegister(JSONObject json) {

        try {
            JSONObject couple = json.getJSONObject("couple");

            if (couple != null) {
                String name = Utils.checkJSONNull(couple.getString("name"));
                String coupleName = Utils.checkJSONNull(couple.getString("coupleName"));
                int role = couple.getInt("role");
                int coupleRol = couple.getInt("coupleRol");
                String date = Utils.checkJSONNull(couple.getString("date"));

                if (name != null && name.compareTo("") != 0 && name.compareTo("null") != 0) {
                    initial_name = name;
                }
                if (coupleName != null && coupleName.compareTo("") != 0 && coupleName.compareTo("null") != 0) {
                    initial_coupleName = coupleName;
                }

                initial_role = role;
                initial_coupleRol = coupleRol;

                if (date != null && date.compareTo("") != 0 && date.compareTo("null") != 0) {
                    initial_date = date;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shows the check icon next to the name while the field has text and hides it once the field
     * is empty. The watcher below does the same for the couple name.
     */
    private TextWatcher filterTextWatcherCreateAlbumName = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Utils.getTextFromCharsequence(s).length() > 0) {
                showCheckEditText(ivNameCreateAlbumCheck);
            } else {
                hideCheckEditText(ivNameCreateAlbumCheck);
            }
        }
    };

    private TextWatcher filterTextWatcherCreateAlbumCoupleName = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Utils.getTextFromCharsequence(s).length() > 0) {
                showCheckEditText(ivCoupleNameCreateAlbumCheck);
            } else {
                hideCheckEditText(ivCoupleNameCreateAlbumCheck);
            }
        }
    };

    private void initTextWatchers() {
        etNameCreateAlbum.addTextChangedListener(filterTextWatcherCreateAlbumName);
        etCoupleNameCreateAlbum.addTextChangedListener(filterTextWatcherCreateAlbumCoupleName);
    }

    // Listens for location updates on every enabled provider
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void enableLocation() {
        List<String> providers = locationManager.getAllProviders();
        if (providers != null) {
            Iterator<String> iterator = providers.iterator();

            while (iterator.hasNext()) {
                String providerName = iterator.next();

                if (locationManager.isProviderEnabled(providerName)) {
                    locationManager.requestLocationUpdates(providerName, 5000, 1000, locationListener);
                }
            }
        }
    }

    /**
     * Passes the permission result to the dispatcher, which calls enableLocation when permission
     * is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NewWeddingStep2ActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Errors are ignored, so teardown cannot fail even if updates were never registered.
     */
    private void disableLocation() {
        try {
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
        }
    }

    /**
     * setupGdprView must run before manageGdprTextView, because the link handling is applied to
     * the text set here.
     */
    private void manageLegalConditions() {
        setupGdprView();

        manageGdprTextView();
    }

    /**
     * The row is shown only when LegalTermsManager requires the check, and the tick image only
     * when the presenter says so for this country. The label text depends on the country code,
     * with a generic text for all other countries.
     */
    private void setupGdprView() {
        boolean isGdprVisible = presenter.isGdprCheckVisible(mCountryCode);

        llGdpr.setVisibility(LegalTermsManager.hasToShowCheck() ? View.VISIBLE : View.GONE);

        ivGdpr.setVisibility(isGdprVisible ? View.VISIBLE : View.GONE);

        String gdprCheckText;
        switch (mCountryCode) {
            case "IN":
                gdprCheckText = getString(R.string.login_gdpr_no_privacy, btnCreateAlbum.getText(), "WeddingWire");
                break;
            case "US":
                gdprCheckText = getString(R.string.login_gdpr, btnCreateAlbum.getText(), "WeddingWire");
                break;
            default:
                gdprCheckText = getString(R.string.login_gdpr_check);
                break;
        }
        tvGdpr.setText(StringKt.toHtml(gdprCheckText));

        // When the tick is hidden, the terms are marked accepted through the presenter, so the
        // check in goToAlbum does not block a user who cannot see the box.
        if (!isGdprVisible && !presenter.isGdprChecked()) {
            presenter.onClickCheckGdpr();
        }

        boolean isNewsletterVisible = presenter.isNewsletterCheckVisible(mCountryCode);
        llNewsletter.setVisibility(isNewsletterVisible ? View.VISIBLE : View.GONE);

        tvNewsletter.setText(getString(R.string.login_gdpr_newsletter, "WeddingWire"));

        // Runs the presenter's newsletter click once at setup, the same path a tap on llNewsletter
        // takes.
        presenter.onClickCheckNewsletter();
    }

    /**
     * Handles the "terms:" and "privacy:" link targets in the label. Returning true marks a link
     * as handled, and any other link is left to default handling. tvGdpr is replaced by the view
     * that apply returns.
     */
    private void manageGdprTextView() {
        tvGdpr = Textoo.config(tvGdpr)
                .addLinksHandler(((i, link) -> {
                    if ("terms:".equals(link)) {
                        goToConditionsOfUse();
                        return true;
                    } else if ("privacy:".equals(link)) {
                        goToPrivacyPolicy();
                        return true;
                    }
                    return false;
                }))
                .apply();

        tvGdpr.setHighlightColor(Color.TRANSPARENT);
        tvGdpr.setTextColor(ContextCompat.getColor(this, R.color.gdpr_text));
        tvGdpr.setLinkTextColor(ContextCompat.getColor(this, R.color.gdpr_text));
    }

    /**
     * Taps on the row, not only on the tick, go to the presenter, which updates the images through
     * the Gdpr.View setters below.
     */
    @OnClick(R.id.llGdpr)
    public void gdpr() {
        presenter.onClickCheckGdpr();
    }

    @OnClick(R.id.llNewsletter)
    public void newsletter() {
        presenter.onClickCheckNewsletter();
    }

    /**
     * The setters below are the Gdpr.View side of the presenter. Each one only swaps the checked
     * or unchecked drawable on the matching image.
     */
    @Override
    public void setImageResourceToGdpr(boolean success) {
        ivGdpr.setImageResource(success ? R.drawable.legal_terms_checked : R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setGDPRImageResourceForCheckGdpr() {
        ivGdpr.setImageResource(R.drawable.legal_terms_checked);
    }

    @Override
    public void setGDPRImageResourceForUncheckNewsletter() {
        ivNewsletter.setImageResource(R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setImageResourceToNewsletter(boolean success) {
        ivNewsletter.setImageResource(success ? R.drawable.legal_terms_checked : R.drawable.legal_terms_unchecked);
    }

    @Override
    public void setGDPRImageResourceForCheckNewsletter() {
        ivNewsletter.setImageResource(R.drawable.legal_terms_checked);
    }

    @Override
    public void setGDPRImageResourceForUncheckGdpr() {
        ivGdpr.setImageResource(R.drawable.legal_terms_unchecked);
    }

    /**
     * Builds the terms page from the form's country code, since no album exists yet.
     */
    private void goToConditionsOfUse() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_TERMS_OF_USE_TOUCHED);

        String countryCode = AlbumUtils.getCountryCodeFromAlbumOrCountry(null, mCountryCode);

        _goToConditionsOfUse(countryCode);
    }

    /**
     * Builds the privacy page from the form's country code, since no album exists yet.
     */
    private void goToPrivacyPolicy() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.STEP_2_PRIVACY_POLICY_TOUCHED);

        String countryCode = AlbumUtils.getCountryCodeFromAlbumOrCountry(null, mCountryCode);

        _goToPrivacyPolicy(countryCode);
    }
}
