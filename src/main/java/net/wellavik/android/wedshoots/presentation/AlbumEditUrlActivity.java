/*
 * Shows the album's public URL and lets the user copy it, open the wedding website, change the URL
 * path segment and switch the website's visibility. onCreate binds the views and closes the screen
 * if the session is invalid. Otherwise it fills the URL views and sets the visibility button from
 * the session album. Saving and toggling each show a progress dialog and start a remote call. Its
 * listener parses the returned album and rebuilds the session through
 * SessionManager.createSession, and only then updates the URL text or the button's selected state.
 * currentURLPath holds the path last shown, so a save that changes nothing can be refused.
 */
package net.wellavik.android.wedshoots.presentation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import kotlin.Unit;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.api.Method;
import net.wellavik.android.wedshoots.api.albums.DisableWebsite;
import net.wellavik.android.wedshoots.api.albums.EnableWebsite;
import net.wellavik.android.wedshoots.api.auth.SetUserAlbumUrlPathSegment;
import net.wellavik.android.wedshoots.util.ACTokenHelper;
import net.wellavik.android.wedshoots.util.AutoResizeTextView;
import net.wellavik.android.wedshoots.util.SessionManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

public class AlbumEditUrlActivity extends BaseActivity {

    /**
     * Path segment currently shown. manageURLViewsFromAlbum sets it only for albums without a
     * custom domain, so for a custom domain it stays empty.
     */
    private String currentURLPath = "";
    /**
     * Its selected state stands for "website visible", and the click listener reads it to choose
     * between disabling and enabling, so it must be set before that listener can fire.
     */
    private ImageButton ibCheckWeddingWebVisibility;

    @BindView(R.id.url)
    AutoResizeTextView urlTextView;
    @BindView(R.id.etChangeUrl)
    EditText etChangeUrl;
    @BindView(R.id.tvChangeUrl)
    TextView tvChangeUrl;
    @BindView(R.id.rlChangeUrl)
    RelativeLayout rlChangeUrl;

    /**
     * Bounds that adjustTextViewSize passes to urlTextView each time new URL text is shown.
     */
    private final float MIN_TEXT_SIZE = 10;
    private final float MAX_TEXT_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_edit_url);
        ButterKnife.bind(this);

        Session session = getSession();
        // The return is needed because everything below reads the album from the session.
        if (!session.isValidSession()) {
            finish();
            return;
        }

        Session.Album album = session.getAlbum();
        // The size bounds are applied before the first text is set, as is done again after each
        // successful save.
        adjustTextViewSize();
        manageURLViewsFromAlbum(album);

        //Set visibility at beginning
        ibCheckWeddingWebVisibility = (ImageButton)findViewById(R.id.ibCheckWeddingWebVisibility);
        // manageInitialVisibilityState and the click listener both use
        // ibCheckWeddingWebVisibility, so the lookup just above must stay ahead of these calls.
        manageInitialVisibilityState();
        addListenerToCheckWeddingVisibility();

        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_URL_OPENED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow only closes the screen; nothing unsaved in the edit field is kept.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.save)
    public void saveClicked() {
        manageSaveURL();
    }

    @OnClick(R.id.copy)
    public void copyClicked() {
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_URL_COPY_LINK_TOUCHED);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The shown URL serves as both clip label and clip text, so the bold span around the path
        // travels with it.
        ClipData clip = ClipData.newPlainText(urlTextView.getText(), urlTextView.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, R.string.album_url_copied_to_clipboard, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.rlUrlWeddingAlbum)
    public void urlWeddingClicked() {
        // The first lambda opens the wedding website and the second shows the error toast. Each
        // returns Unit.INSTANCE, the result the Kotlin function types expect.
        new ACTokenHelper(this).withToken(
                () -> { _goToWeddingWeb(); return Unit.INSTANCE;},
                () -> { showToastErrorForAC(); return Unit.INSTANCE;}
        );
    }

    private void manageSaveURL() {

        // A missing edit field yields "", which fails the length check below and shows the
        // same-URL alert.
        String newUrl = etChangeUrl != null ? Utils.getEditTextText(etChangeUrl) : "";

        // compareTo is case sensitive. With currentURLPath "anna-ben", typing "anna-ben" gives 0
        // and shows album_edit_url_same_url, but "Anna-ben" counts as a change and is sent. Empty
        // input also shows the same-URL alert.
        if (newUrl != null && newUrl.length() > 0 && newUrl.compareTo(currentURLPath) != 0) {

            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_URL_CHANGED);

            showProgressDialog(R.string.login_loading);

            Session session = getSession();

            // The progress dialog shown above stays up until onSetUserAlbumUrlPathSegmentListener
            // runs.
            SetUserAlbumUrlPathSegment setUserAlbumUrlPathSegmentRPC = new SetUserAlbumUrlPathSegment(session.getAlbumCode(), newUrl,
                    AlbumEditUrlActivity.this, onSetUserAlbumUrlPathSegmentListener);
            setUserAlbumUrlPathSegmentRPC.execute();

        } else {
            showAlertDialog(R.string.album_edit_url_same_url);
        }
    }

    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onSetUserAlbumUrlPathSegmentListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {

            // The dialog is dismissed before the isFinishing check, so it closes even when the
            // screen is going away.
            hideProgressDialog();

            if (isFinishing()) {
                return;
            }

            JSONRPCResponse.Error error = response.getError();
            if (error != null) {
                // This code shows its own message. Any other error code goes to the generic
                // alert.
                if (error.getCode() == Method.ERROR_DUPLICATE_ALBUM_URL) {
                    // Value not available
                    showAlertDialog(R.string.duplicated_url);
                } else {
                    showAlertDialogGeneric(String.valueOf(error.getCode()));
                }
            } else {
                Object result = response.getResult();

                // A result that is not a JSON object, or an album that cannot be parsed, leaves
                // the screen as it was and shows no message.
                if (result instanceof JSONObject) {
                    Session.Album album = SessionManager.parseAlbum(AlbumEditUrlActivity.this, (JSONObject) result);

                    if (album == null) {
                        return;
                    }

                    Session session = getSession();
                    // The URL text changes only after the rebuilt session reports back, and again
                    // only if the screen is still open.
                    SessionManager.createSession(AlbumEditUrlActivity.this, album, session.getUser(), new SessionManager.OnCreateSessionFinishListener() {

                        @Override
                        public void onFinish(boolean success) {
                            if (isFinishing()) {
                                return;
                            }

                            if (success) {
                                // currentURLPath follows the album the server returned.
                                // Saving the same path again is then treated as unchanged.
                                currentURLPath = getSession().getAlbum().getPathUrl();
                                adjustTextViewSize();
                                urlTextView.setText(Utils.makeSectionOfTextBold(getSession().getAlbum().getFullUrl(),
                                        getSession().getAlbum().getPathUrl()));
                            } else {
                                // When the session could not be rebuilt, the album parsed from the
                                // server response is shown instead, so the new path still appears.
                                currentURLPath = album.getPathUrl();
                                adjustTextViewSize();
                                urlTextView.setText(Utils.makeSectionOfTextBold(album.getFullUrl(),
                                        album.getPathUrl()));
                            }
                        }

                    });
                }
            }
        }
    };


    /**
     * Resets the bounds and starts from the largest size on a single line before new URL text is
     * set, so a longer or shorter path is sized afresh.
     */
    private void adjustTextViewSize() {
        urlTextView.setMinTextSize(MIN_TEXT_SIZE);
        urlTextView.setMaxTextSize(MAX_TEXT_SIZE);
        urlTextView.setTextSize(MAX_TEXT_SIZE);
        urlTextView.setMaxLines(1);
    }

    /**
     * The nested checks reduce to one rule: the button is selected only when a session and an
     * album exist and isWebsiteVisible is true.
     */
    private void manageInitialVisibilityState() {
        Session session = getSession();
        if (session != null) {
            Session.Album album = session.getAlbum();
            if (album != null) {
                if (album.isWebsiteVisible()) {
                    ibCheckWeddingWebVisibility.setSelected(true);
                } else {
                    ibCheckWeddingWebVisibility.setSelected(false);
                }
            } else {
                ibCheckWeddingWebVisibility.setSelected(false);
            }
        } else {
            ibCheckWeddingWebVisibility.setSelected(false);
        }
    }

    private void addListenerToCheckWeddingVisibility() {
        ibCheckWeddingWebVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String albumCode = getSession().getAlbumCode();
                ResultAsyncTask.OnResultListener<JSONRPCResponse> listener;
                showProgressDialog(R.string.login_loading);
                // Selected means the site is visible now, so a tap disables it. The button itself
                // is not changed here; only the matching session-finish listener flips it after a
                // successful rebuild.
                if (ibCheckWeddingWebVisibility.isSelected()) {

                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_URL_WEB_VISIBLE_OFF_TOUCHED);
                    listener = onDisableWebsiteListener;

                    DisableWebsite disableWeb = new DisableWebsite(albumCode, AlbumEditUrlActivity.this, listener);
                    disableWeb.execute();

                } else {

                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_URL_WEB_VISIBLE_ON_TOUCHED);
                    listener = onEnableWebsiteListener;

                    EnableWebsite enableWeb = new EnableWebsite(albumCode, AlbumEditUrlActivity.this, listener);
                    enableWeb.execute();
                }
            }
        });
    }

    private void manageURLViewsFromAlbum(Session.Album album) {
        // A custom domain is shown as is and the path editor is hidden, since only the path of the
        // default URL can be changed here.
        if (album.isCustomDomain()) {
            urlTextView.setText(album.getCustomDomain());
            rlChangeUrl.setVisibility(View.GONE);
            tvChangeUrl.setVisibility(View.GONE);
        } else {
            urlTextView.setText(Utils.makeSectionOfTextBold(album.getFullUrl(),
                    album.getPathUrl()));
            etChangeUrl.setText(album.getPathUrl());
            currentURLPath = album.getPathUrl();
            rlChangeUrl.setVisibility(View.VISIBLE);
            tvChangeUrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success the progress dialog stays up until onCreateSessionFinishListenerForDisable hides
     * it. An error or a non-object result hides it here and passes the error code, or null when
     * there is no error object, to the generic alert.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onDisableWebsiteListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {

            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();

            if (error == null && result instanceof JSONObject) {
                JSONObject album = (JSONObject) result;

                Session.Album newAlbum = SessionManager.parseAlbum(AlbumEditUrlActivity.this, album);
                SessionManager.createSession(AlbumEditUrlActivity.this, newAlbum, getSession().getUser(), onCreateSessionFinishListenerForDisable);
            }
            else {
                hideProgressDialog();
                showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
            }
        }
    };

    /**
     * Mirrors onDisableWebsiteListener but finishes through
     * onCreateSessionFinishListenerForEnable.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onEnableWebsiteListener= new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {

        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse response) {

            JSONRPCResponse.Error error = response.getError();
            Object result = response.getResult();

            if (error == null && result  instanceof JSONObject) {

                JSONObject album = (JSONObject) result;
                Session.Album newAlbum = SessionManager.parseAlbum(AlbumEditUrlActivity.this, album);
                SessionManager.createSession(AlbumEditUrlActivity.this, newAlbum, getSession().getUser(), onCreateSessionFinishListenerForEnable);
            }
            else {
                hideProgressDialog();
                showAlertDialogGeneric((error != null) ? String.valueOf(error.getCode()) : null);
            }
        }
    };

    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListenerForDisable = new SessionManager.OnCreateSessionFinishListener() {

        @Override
        public void onFinish(boolean success) {
            // On failure the dialog still closes and the button keeps its old state, which matches
            // the visibility last confirmed.
            hideProgressDialog();
            if (success) {
                ibCheckWeddingWebVisibility.setSelected(false);
            }
        }

    };

    private SessionManager.OnCreateSessionFinishListener onCreateSessionFinishListenerForEnable = new SessionManager.OnCreateSessionFinishListener() {

        @Override
        public void onFinish(boolean success) {
            hideProgressDialog();
            if (success) {
                ibCheckWeddingWebVisibility.setSelected(true);
            }
        }

    };

    @Override
    public void getIntentData() {

    }

    @Override
    public void manageActionBar() {

    }

    @Override
    public void loadIntentData() {

    }

    @Override
    public void setCustomFonts() {

    }

    @Override
    public String validateFields() {
        // Returns an empty string; the save path makes its own check in manageSaveURL.
        return "";
    }
}
