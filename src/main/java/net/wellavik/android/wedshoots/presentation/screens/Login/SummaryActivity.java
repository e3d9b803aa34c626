/*
 * Shows the user's albums in a list and lets them open one, join or create an album, delete albums
 * they don't own, or log out. loadAlbums fills mOtherUserAlbums and mOwnerAlbum from DataManager,
 * manageOtherAlbums builds the AlbumAdapter over that list, and the shared onClick listener routes
 * taps by view tag. The right action-bar button toggles mIsEditing, which the adapter mirrors, and
 * updateRightAction turns that button into logout when no non-owned album remains. Deletion keeps
 * the pending album in mAlbumToDelete from the request until deleteAlbumFromLocal clears it.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.ArrayList;
import java.util.List;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.albums.DeleteAlbum;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.util.AlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.MarginItemDecorator;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.domain.usecases.GetDefaultCountry;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class SummaryActivity.
 */
public class SummaryActivity extends BaseActivity {

    /**
     * The constant OWNER_POSITION.
     */
    private static final int OWNER_POSITION = -1;
    /**
     * The Rl right.
     */
    @BindView(R.id.rlRight)
    RelativeLayout rlRight;
    /**
     * The Tv action bar action.
     */
    @BindView(R.id.tvActionBarAction)
    TextView tvActionBarAction;
    /**
     * The Rl back action bar.
     */
    @BindView(R.id.rlBackActionBar)
    RelativeLayout rlBackActionBar;
    /**
     * The Album list.
     */
    @BindView(R.id.albumList)
    RecyclerView albumList;
    /**
     * The Pb progress.
     */
    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;
    /**
     * The Color ws red.
     */
    @BindColor(R.color.common_primary)
    int colorWSRed;
    /**
     * The String edit.
     */
    @BindString(R.string.edit)
    String stringEdit;
    /**
     * The String ok.
     */
    @BindString(R.string.ok)
    String stringOk;
    /**
     * The String logout.
     */
    @BindString(R.string.summary_logout)
    String stringLogout;
    /**
     * The String remove.
     */
    @BindString(R.string.remove)
    String stringRemove;
    /**
     * The String alert delete album message.
     */
    @BindString(R.string.delete_album_message)
    String stringAlertDeleteAlbumMessage;
    /**
     * Both flags come from intent extras in getIntentData; when either is true, manageActionBar
     * hides the back control.
     */
    private boolean mFromLoginFlow = false;
    private boolean mFromUserLocked = false;
    private AlbumAdapter adapter;
    /**
     * Country code from the "country" extra, "" when that extra is absent; used only as the third
     * fallback in getCountryForCurrentCall.
     */
    private String mCountryCode;
    /**
     * In edit mode, taps on albums ask to delete them instead of opening them; the right action
     * toggles it and disableEditingMode resets it.
     */
    private boolean mIsEditing = false;
    private List<LinearLayout> mXIconList = new ArrayList<>();
    /**
     * Album whose delete request is in flight; set in deleteAlbum, read in deleteAlbumFromLocal
     * and reset to null on every outcome.
     */
    private JSONObject mAlbumToDelete = null;
    /**
     * Album flagged "isOwner" in loadAlbums; onClick keeps it from being deleted, and it is the
     * first choice for the country lookup.
     */
    private JSONObject mOwnerAlbum;
    /**
     * Despite the name, holds every loaded album, owner included, and backs the adapter.
     */
    private ArrayList<JSONObject> mOtherUserAlbums;
    private boolean mBackLocked = false;

    /**
     * The Listener.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Album rows carry an Integer tag used as the adapter index; the join and create rows
            // carry the Strings "joinAlbum" and "createAlbum".
            Object objectIndex = v.getTag();
            if (objectIndex instanceof Integer) {
                int index = (int) objectIndex;
                JSONObject item = adapter.getItem(index);
                // Outside edit mode any tapped album is opened; in edit mode only albums other
                // than mOwnerAlbum get the delete dialog.
                if (!mIsEditing) {
                    manageAlbumClicked(item);
                } else if (index != OWNER_POSITION
                        && (mOwnerAlbum == null || !mOwnerAlbum.equals(item))) {
                    showDeleteAlbumConfirmationDialog(item);
                }
            } else if (objectIndex instanceof String) {
                if (((String) objectIndex).equals("joinAlbum")) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_JOIN_TO_WEDDING_TOUCHED);
                    // Edit mode is switched off and the action label refreshed before navigating,
                    // so the list is back in normal mode when this screen shows again.
                    disableEditingMode();
                    updateRightAction();
                    Intent intent = new Intent();
                    intent.setClass(SummaryActivity.this, AccessWithAlbumCodeActivity.class);
                    startActivity(intent);
                } else if (((String) objectIndex).equals("createAlbum")) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_CREATE_WEDDING_TOUCHED);
                    disableEditingMode();
                    updateRightAction();
                    updateRightAction();
                    // The create flow gets the country from getCountryForCurrentCall, and
                    // onCurrentUserListener is handed to it as the result callback.
                    Country country = getCountryForCurrentCall();
                    manageCreateAlbum(country, SummaryActivity.this, onCurrentUserListener);
                }
            }
        }
    };

    /**
     * The On create session finish listener.
     */
    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListener = new SessionManager.OnCreateSessionFinishListener() {
        @Override
        public void onFinish(boolean success) {

            // Called when SessionManager.createSession, started in manageAlbumClicked, finishes;
            // the success flag is passed straight through.
            returnToMainActivity(SummaryActivity.this, success);
        }
    };

    // region OnCompleteListener

    /**
     * An instance of OnResultListener to apply to the background services.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onCurrentUserListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> sender, JSONRPCResponse jsonRpcResponse) {

            // Success needs no error and a JSONObject result; system_failure is shown when both
            // error and result are null, login_failed otherwise, e.g. no error with a Boolean
            // result gives login_failed.
            JSONRPCResponse.Error jsonRpcError = jsonRpcResponse.getError();
            Object result = jsonRpcResponse.getResult();
            if (jsonRpcError != null || !(result instanceof JSONObject)) {
                // Error
                hideProgressDialog();
                showAlertForAPIError(pbProgress, getString((result == null && jsonRpcError == null) ? R.string.system_failure
                        : R.string.login_failed));
            } else {
                // Everything OK.
                Country country = getCountryForCurrentCall();
                // The country is resolved again with the same fallback order used for the create
                // click, and only its code is passed on.
                manageCurrentUserOK(result, country.getCode(), SummaryActivity.this);
            }
        }
    };
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onDeleteAlbumListener = (sender, jsonRpcResponse) -> {
        // Only an error object or an explicit Boolean false counts as failure; any other result,
        // including null, is treated as success and removes the album locally.
        JSONRPCResponse.Error jsonRpcError = jsonRpcResponse.getError();
        Object result = jsonRpcResponse.getResult();
        hideProgressDialog();

        if (jsonRpcError != null || ((result instanceof Boolean) && !((boolean) result))) {
            // Error
            mAlbumToDelete = null;
            // The server error code, if any, is passed as text to the generic alert; the pending
            // album has already been cleared.
            showAlertDialogGeneric(jsonRpcError != null ? String.valueOf(jsonRpcError.getCode()) : null);
        } else {
                // Everything OK.
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_DELETE_CALL_OK);
                // Relies on mAlbumToDelete still holding the album stored in deleteAlbum.
                deleteAlbumFromLocal();
        }
    };

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onLogoutListener = (sender, jsonRpcResponse) -> {
        // The logout response is not inspected: local logout and the jump to the auth start screen
        // happen whatever the server answered.
        manageLogout();
        goToAuthFlowStartActivity();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_summary);

        // Views and resource strings must be bound before manageActionBar and manageViews write to
        // them.
        ButterKnife.bind(this);
        setCustomFonts();

        // Albums are loaded before the views so manageOtherAlbums has mOtherUserAlbums to build
        // the adapter from.
        loadAlbums();

        // Action bar.
        manageActionBar();

        // Views.
        manageViews();

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_OPENED);
    }

    @Override
    public void setCustomFonts() {
    }

    //region BaseActivity implementation

    @Override
    public void getIntentData() {
        // Without extras, the flags stay false and mCountryCode stays null, which
        // getCountryForCurrentCall treats like an empty code.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // Bundle.getBoolean yields false for a missing key, so an absent extra means the flag is
        // off.
        mFromLoginFlow = getIntent().getExtras().getBoolean("go_to_summary_from_login_flow");
        mFromUserLocked = getIntent().getExtras().getBoolean("go_to_summary_from_user_locked");
        mCountryCode = getIntent().getExtras().getString("country") != null
                ? getIntent().getExtras().getString("country") : "";
    }

    @Override
    public String validateFields() {
        // Nothing on this screen needs validation, so an empty message is returned.
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open review view, then leaves edit mode, and only after that closes
        // the screen.
        if (isReviewViewShowing()) {
            manageDismissReviews();
            return;
        }

        if (mIsEditing) {
            disableEditingMode();
            updateRightAction();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void loadIntentData() {
        /* do nothing */
    }

    //endregion

    // region Load methods

    private void loadAlbums() {
        mBackLocked = false;
        // A fresh list on each call, so reloading never duplicates albums.
        mOtherUserAlbums = new ArrayList<>();
        // Get all albums.
        JSONArray albumArray = DataManager.getInstance().getUserAlbums();
        try {
            if (albumArray != null) {
                // Analytics separates an empty album list from a non-empty one; a null array is
                // tracked as empty too.
                if (albumArray.length() == 0) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_ALBUMS_OBTAINED_0);
                } else {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_ALBUMS_OBTAINED_MORE_THAN_0);
                }
                for (int i = 0; i < albumArray.length(); i++) {
                    JSONObject album = (JSONObject)albumArray.get(i);
                    // Other users.
                    mOtherUserAlbums.add(album);
                    // optBoolean gives false when "isOwner" is missing; if several albums are
                    // flagged, the last one wins.
                    if (album.optBoolean("isOwner")) {
                        mOwnerAlbum = album;
                    }
                }
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_ALBUMS_OBTAINED_0);
            }
        } catch (Exception e) {
        }
    }

    //endregion

    // region Views management

    private void manageViews() {
        // Other users albums.
        manageOtherAlbums();
    }

    /**
     * Manage other albums.
     */
    private void manageOtherAlbums() {

        if (mOtherUserAlbums != null && onClick != null) {
            // The adapter shares mOtherUserAlbums and the click listener; later removals reach it
            // through updateList.
            adapter = new AlbumAdapter(mOtherUserAlbums, onClick, false, getSession());
            albumList.setLayoutManager(new LinearLayoutManager(this));
            albumList.setAdapter(adapter);
            MarginItemDecorator spaceDecoration =
                    new MarginItemDecorator(Math.round(getResources().getDimension(R.dimen.login_field_check_margin_top)));
            albumList.addItemDecoration(spaceDecoration);
            // manageActionBar runs again here after onCreate's own call, re-registering the
            // right-action listener and refreshing its label now that the adapter exists.
            manageActionBar();
        }
    }

    /**
     * Manage album clicked.
     *
     * @param jsonObject the json object
     */
    private void manageAlbumClicked(JSONObject jsonObject) {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_ALBUM_SELECTED);
        Session.Album album = SessionManager.parseAlbum(this, jsonObject);
        Session.User user = getSessionUserFromSessionOrGlobal();
        // Opening stops silently when the album JSON cannot be parsed or no user is available.
        if (album == null || user == null) {
            return;
        }

        // The result arrives in onCreateSessionFinishListener, which returns to the main activity.
        SessionManager.createSession(this, album, user, onCreateSessionFinishListener);
    }

    @Override
    public void manageActionBar() {

        Toolbar toolbar = findViewById(R.id.tbActionBarWithTitleActionAndBack);
        rlBackActionBar.setVisibility(mFromLoginFlow || mFromUserLocked ? View.GONE : View.VISIBLE);

        tvActionBarAction.setTypeface(Utils.getProximaRegular(this));
        tvActionBarAction.setText(stringEdit);
        tvActionBarAction.setTextColor(colorWSRed);

        // The default right action toggles edit mode and its label; updateRightAction, called
        // afterwards, replaces this listener with logout when no non-owned album exists, so this
        // order matters.
        rlRight.setOnClickListener(v -> {
            if (mIsEditing) {
                tvActionBarAction.setText(stringEdit);
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_DISCONNECT_TOUCHED);
                tvActionBarAction.setText(stringOk);
            }

            mIsEditing = !mIsEditing;
            // The adapter is still null on the first call from onCreate, which comes before
            // manageViews.
            if (adapter != null) {
                adapter.setEditingMode(mIsEditing);
            }
        });

        setSupportActionBar(toolbar);
        updateRightAction();
    }

    // endregion

    //region MenuItem management

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home closes the screen directly, without the review and edit-mode handling of
            // onBackPressed.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //endregion

    /**
     * Shows an alert dialog to confirm if the user really wants to delete the album or not.
     *
     * @param jsonObject a JSONObject with the album to delete.
     */
    private void showDeleteAlbumConfirmationDialog(final JSONObject jsonObject) {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_DELETE_TOUCHED);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(stringAlertDeleteAlbumMessage);
        alertDialogBuilder.setPositiveButton(getString(android.R.string.ok),
                (dialog, arg1) -> {
                    dialog.dismiss();
                    // Deletion starts only on confirmation; cancel just dismisses the dialog.
                    deleteAlbum(jsonObject);
                });

        alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel),
                (dialog, arg1) -> dialog.dismiss());

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // getButton returns the button only once the dialog is shown, so the label and colour are
        // changed after show().
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setText(stringRemove);
        positiveButton.setTextColor(colorWSRed);
    }

    /**
     * Deletes the given album on the server.
     * On success, the album is also removed from the local list.
     *
     * @param jsonObject a JSONObject with the album to delete.
     */
    private void deleteAlbum(final JSONObject jsonObject) {
        try {
            String accessCode;
            // Without a connection, only an alert appears and no request is sent.
            if (!Utils.hasInternetConnection()) {
                showAlertDialog(getString(R.string.no_internet_connection_message));
            } else {
                showProgressDialogLogin(R.string.please_wait_ellipsis);

                if (jsonObject != null) {
                    // A missing "codigoAcceso" key throws JSONException, handled below by clearing
                    // the pending album and hiding the progress dialog.
                    accessCode = Utils.checkJSONNull(jsonObject.getString("codigoAcceso"));
                    // Stored before the request so onDeleteAlbumListener and deleteAlbumFromLocal
                    // know which album to remove.
                    mAlbumToDelete = jsonObject;
                    DeleteAlbum deleteAlbum = new DeleteAlbum(accessCode, this, onDeleteAlbumListener);
                    deleteAlbum.execute();
                }
            }

        } catch (JSONException e) {
            mAlbumToDelete = null;
            e.printStackTrace();
            hideProgressDialog();
            showAlertDialogGeneric();
        }
    }

    /**
     * Removes the deleted album from the local albums list.
     */
    private void deleteAlbumFromLocal() {
        try {
            JSONObject albumToRemove = null;

            String albumToRemoveCode = null;
            // Albums are matched by their "codigoAcceso" value rather than by object identity, and
            // the first match is removed.
            for (JSONObject album : mOtherUserAlbums) {
                String weddingAlbumCode = Utils.checkJSONNull(album.getString("codigoAcceso"));
                albumToRemoveCode = Utils.checkJSONNull(mAlbumToDelete.getString("codigoAcceso"));
                if (weddingAlbumCode.equals(albumToRemoveCode)) {
                    albumToRemove = album;
                    break;
                }
            }

            // Without a match, the list and UI are left unchanged.
            if (albumToRemove != null) {
                mOtherUserAlbums.remove(albumToRemove);
                adapter.setEditingMode(mIsEditing);
                // The adapter keeps the current edit mode and receives the shortened list.
                adapter.updateList(mOtherUserAlbums);
                
                // Show X icons.
                for (LinearLayout xIcon : mXIconList) {
                    xIcon.setVisibility(View.VISIBLE);
                }

                // If the deleted album was the last visited one, it is erased from preferences,
                // session and DataManager, and the back control is made invisible.
                if (albumToRemoveCode.equals(DataManager.getInstance().getLastAlbumCode())) {
                    removeLastAlbumVisitedFromSession(albumToRemoveCode);
                    DataManager.getInstance().setLastAlbumCode(null);
                    mBackLocked = true;
                    rlBackActionBar.setVisibility(View.INVISIBLE);
                }
                
                // May switch the right action to logout when only owned albums remain.
                updateRightAction();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared on every path, exceptions included, so a stale album is never reused.
            mAlbumToDelete = null;
        }
    }

    /**
     * Goes to auth flow start activity.
     */
    private void goToAuthFlowStartActivity() {
        Intent intent = new Intent(this, AuthFlowStartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Make the necessary changes in the right action UI.
     * This is dependent on the user and edition status.
     */
    private void updateRightAction() {
        // Logout mode applies when the list is null or no album reads as non-owned; e.g. one owned
        // plus one joined album gives Edit or OK, while the owned album alone gives Logout.
        boolean shouldLogout = (mOtherUserAlbums == null || getNonOwningAlbums(mOtherUserAlbums).isEmpty());
        String actionText;
        if (shouldLogout) {
            actionText = stringLogout;
        } else {
            actionText = mIsEditing ? stringOk : stringEdit;
        }
        tvActionBarAction.setText(actionText);
        if (shouldLogout) {
            // In logout mode edit mode is forced off and the toggle listener from manageActionBar
            // is replaced; otherwise the existing listener is kept.
            disableEditingMode();
            // Handle logout action
            rlRight.setOnClickListener(v -> {
                // Without a connection only a toast is shown; otherwise the logout alert gets
                // onLogoutListener.
                if (Utils.hasInternetConnection()) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_SELECTOR_DISCONNECT_TOUCHED);
                    showLogoutAlert(onLogoutListener, true);
                } else {
                    Utils.showToastNoInternet(this);
                }
            });
        }
    }

    /**
     * Returns a list with all albums for which the user is not the owner.
     *
     * @param albums the albums list to check.
     * @return list of albums for which the user is not the owner.
     */
    private List<JSONObject> getNonOwningAlbums(List<JSONObject> albums) {
        List<JSONObject> filteredAlbums = new ArrayList<>();
        for (JSONObject album : albums) {
            try {
                // getBoolean throws when the key is missing or not a boolean, so such albums are
                // left out here, unlike loadAlbums, which uses optBoolean.
                if (!album.getBoolean("isOwner")) {
                    filteredAlbums.add(album);
                }
            } catch (JSONException e) {
                continue;
            }
        }
        return filteredAlbums;
    }

    private void removeLastAlbumVisitedFromSession(String lastAlbumVisitedCode) {
        // Remove last visited album from user session.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("LAST_VISITED_ALBUM_CODE").apply();
        // The session is rebuilt with a null album but the same user, so the user stays signed in.
        SessionManager.setSession(this, new Session(null, getSession().getUser()));
    }

    private void disableEditingMode() {
        // Only resets the flag and the adapter; callers run updateRightAction afterwards to reset
        // the label.
        mIsEditing = false;
        if (adapter != null) {
            adapter.setEditingMode(false);
        }
    }

    private void showAnimationDeleteIcons() {
        if (!mIsEditing && mXIconList != null) {

            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);

            for (LinearLayout xIcon : mXIconList) {
                xIcon.setVisibility(View.VISIBLE);
                xIcon.startAnimation(scaleAnimation);
            }
        }
    }

    private void hideAnimationDeleteIcons() {

        if (mIsEditing && mXIconList != null) {

            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            scaleAnimation.setFillAfter(true);
            for (LinearLayout xIcon : mXIconList) {
                xIcon.startAnimation(scaleAnimation);
            }
        }
    }

    private Country getCountryForCurrentCall() {
        // Priority is the owner album, then the first listed album, then mCountryCode, then the
        // global country, then the default; e.g. no albums and an empty mCountryCode fall to
        // AlbumUtils.getCountryFromGlobal, and to GetDefaultCountry only when that is null.
        Country ownerAlbumCountry = getCountryFromOwnerAlbum();
        Country createdAlbumCountry = getCountryFromOtherUserAlbums();
        Country createdAlbumFromCountryName;
        Country defaultCountry = null;

        // An owner album whose code yields no country falls through to the first listed album,
        // which may be that same owner album.
        if (ownerAlbumCountry != null) {
            createdAlbumFromCountryName = ownerAlbumCountry;
        } else if (createdAlbumCountry != null) {
            createdAlbumFromCountryName = createdAlbumCountry;
        } else {
            // When mCountryCode is set, its lookup result is used; global and default countries
            // are used when it is empty or the lookup finds nothing.
            if ( mCountryCode!= null && mCountryCode.compareTo("") != 0 ) {
                createdAlbumFromCountryName = FindCountryByCode.execute(mCountryCode);
            } else {
                createdAlbumFromCountryName = null;
            }
            if (createdAlbumFromCountryName == null) {
                defaultCountry = AlbumUtils.getCountryFromGlobal();
                if (defaultCountry == null) {
                    defaultCountry = GetDefaultCountry.execute(this);
                }
            }
        }

        return createdAlbumFromCountryName != null ? createdAlbumFromCountryName : defaultCountry;
    }

    private Country getCountryFromOwnerAlbum() {
        // First we'll check if the user owns any albums.
        if (mOwnerAlbum != null) {
            return getCountryFromJSONAlbum(mOwnerAlbum);
        }

        return null;
    }

    private Country getCountryFromOtherUserAlbums() {
        // Then, try with the user's albums.
        if (mOtherUserAlbums != null && mOtherUserAlbums.size() > 0) {
            // Only the first album in list order is tried.
            return getCountryFromJSONAlbum(mOtherUserAlbums.get(0));
        }
        return null;
    }

    private Country getCountryFromJSONAlbum(JSONObject album) {
        if (album != null) {
            try {
                String albumCode = album.getString("codigoAcceso");
                // The code must be non-empty, not the literal "null" and longer than two
                // characters before the country code is taken from it; e.g. a two-character code
                // returns null.
                if (albumCode != null && albumCode.compareTo("") != 0 && albumCode.compareTo("null") != 0 && albumCode.length() > 2) {
                    String countryCode = AlbumUtils.getCountryCodeFromAlbumCode(albumCode);
                    return FindCountryByCode.execute(countryCode);
                }
            } catch (Exception e) {
                // Any failure, such as a missing key, yields null, so the caller moves on to its
                // next fallback.
                return null;
            }
        }

        return null;
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }
}
