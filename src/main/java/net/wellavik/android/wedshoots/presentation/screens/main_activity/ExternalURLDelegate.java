/*
 * Turns an incoming intent into a pending external item, either a link or a set of shared image or
 * video URIs, and acts on it when the main screen resumes. setExternalIntent records the item in
 * mExternalItem, and manageOnResume later reads it to reload data, upload shared media, route a
 * link, or send the user to the auth flow when there is no valid session. Links go through
 * manageExternalURL, which unwraps a durl query parameter, then checks for password-reset links
 * and custom-scheme album links and their sections, in that order. Several helpers read the link
 * from mExternalItem rather than from their argument, so the field must hold the link being
 * handled. initializeBranch separately starts a Branch session and opens the album named in its
 * referring parameters when it differs from the current one.
 */
package net.wellavik.android.wedshoots.presentation.screens.main_activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.commons.util.CommonUtils;
import net.wellavik.android.wedshoots.entity.ExternalItem;
import net.wellavik.android.wedshoots.imagepicker.features.ImageFileLoader;
import net.wellavik.android.wedshoots.presentation.AlbumPhotosPagerActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.screens.Login.new_password.NewPasswordActivity;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.util.WedshootsUriHelper;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.json.JSONObject;

import timber.log.Timber;

public class ExternalURLDelegate implements Main.ExternalURLDelegate {

    /**
     * The screen that every routing decision queries (session, album code, activity reference) and
     * that performs reloads, uploads and auth-flow launches.
     */
    private Main.View mView;
    /**
     * Taken once from the view in the constructor and used for the photo-pager and new-password
     * intents and for the Volley queue.
     */
    private Context mContext;
    /**
     * The pending item shared by all methods: null means nothing is pending, and manageOnResume
     * then does a plain reload.
     */
    private ExternalItem mExternalItem;
    private Main.Delegate mDelegate;

    public ExternalURLDelegate(Main.View mView, Main.Delegate mDelegate) {
        this.mView = mView;
        mContext = mView.getContext();
        this.mDelegate = mDelegate;
    }

    public void setExternalUrl(Uri externalUrl) {
        // A fresh item replaces any earlier media item, so a link and shared media are never
        // pending together.
        ExternalItem item = new ExternalItem();
        item.setExternalUrl(externalUrl);
        mExternalItem = item;
    }

    public void setExternalMedia(Intent intent) {
        ExternalItem item = new ExternalItem();
        // Action and type are copied only when non-empty; otherwise they stay unset and the media
        // validity checks below return false.
        if (!TextUtils.isEmpty(intent.getAction())) {
            item.setAction(intent.getAction());
        }
        if (!TextUtils.isEmpty(intent.getType())) {
            item.setType(intent.getType());
        }
        if (intent.getClipData() != null) {
            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                ClipData.Item itemData = intent.getClipData().getItemAt(i);
                // Only non-null URIs are kept, so a clip of three entries with one missing URI
                // yields two elements.
                if(itemData != null) {
                    if(itemData.getUri() != null) {
                        item.addElement(itemData.getUri());
                    }}
            }
        }

        mExternalItem = item;
    }

    @Override
    public Uri getExternalUrl() {
        return mExternalItem != null ? mExternalItem.getExternalUrl() : null;
    }

    public boolean isValidExternalImageMediaItem () {
        return mExternalItem != null && mExternalItem.getElements() != null &&
                !mExternalItem.getElements().isEmpty() &&
                !TextUtils.isEmpty(mExternalItem.getAction()) &&
                !TextUtils.isEmpty(mExternalItem.getType()) &&
                mExternalItem.getType().startsWith("image/");
    }

    public boolean isValidExternalVideoMediaItem () {
        // Same checks as the image variant but for types starting with "video/", such as
        // "video/mp4".
        return mExternalItem != null && mExternalItem.getElements() != null &&
                !mExternalItem.getElements().isEmpty() &&
                !TextUtils.isEmpty(mExternalItem.getAction()) &&
                !TextUtils.isEmpty(mExternalItem.getType()) &&
                mExternalItem.getType().startsWith("video/");
    }

    @Override
    public void setExternalIntent(Intent intent) {
        // Checked in priority order: intent data wins, then the EXTERNAL_URI extra, then an action
        // carrying shared media, and anything else clears the pending item.
        if (intent != null && intent.getData() != null) {
            setExternalUrl(intent.getData());
        } else if (isExternalUriAfterAlbumChanged(intent)) { // Deep linking from album

            setExternalUrl((Uri) intent.getExtras().get("EXTERNAL_URI"));
            // Clearing the extra makes isExternalUriAfterAlbumChanged false if the same intent is
            // processed again, so the link is not handled twice.
            intent.putExtra("EXTERNAL_URI", (Uri) null);

            if (mView.isValidSession()) {
                mView.reloadData();
            }
        } else if (intent != null && intent.getData() == null && !TextUtils.isEmpty(intent.getAction())) {
            setExternalMedia(intent);
        } else {
            setExternalItem(null);
        }
        // Runs on every path, including the one that clears the item.
        mDelegate.resetReturningFromActivityVariables();
    }

    @Override
    public void setExternalItem(ExternalItem item) {
        this.mExternalItem = item;
    }

    @Override
    public void manageOnResume() {

        // Only a valid session with a non-empty album code can consume media or reload directly;
        // otherwise links are still routed but media only triggers a toast.
        if (mView.isValidSession() && !TextUtils.isEmpty(mView.getAlbumCode())) {
            if (mExternalItem == null) { // Normal reload, no deep linking
                mView.saveCountryGlobal();
                mView.reloadData();

            } else if (getExternalUrl() != null) {
                mView.saveCountryGlobal();
                manageExternalURL();

            } else if (isValidExternalImageMediaItem()) {
                // Every shared image URI is passed on; the two zeros are forwarded unchanged.
                mView.uploadExternalImagesToAlbum(ImageFileLoader.getImagesToUpload(mExternalItem.getElements()), 0, 0);

            } else if (isValidExternalVideoMediaItem()) {
                // Only the first shared URI is uploaded, even when several videos were shared.
                mView.uploadExternalVideoToAlbum((Uri) mExternalItem.getElements().get(0));
            }
        } else {
            // mExternalItem may be null here; getExternalUrl and the media checks all return null
            // or false for a null item.
            if (getExternalUrl() != null) {
                manageExternalURL();

            } else {
                if (isValidExternalImageMediaItem()) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ADD_EXTERNAL_IMAGES_WITHOUT_SESSION, (Integer) mExternalItem.getElements().size());
                    // The plural form follows the URI count, for example one string for 1 image
                    // and another for 4.
                    String message = mView.getContext().getResources().getQuantityString(R.plurals.receive_external_image_without_session, mExternalItem.getElements().size());
                    Toast.makeText(mView.getContext(), message, Toast.LENGTH_LONG).show();
                } else if (isValidExternalVideoMediaItem()) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ADD_EXTERNAL_VIDEOS_WITHOUT_SESSION, (Integer) mExternalItem.getElements().size());
                    String message = mView.getContext().getResources().getQuantityString(R.plurals.receive_external_video_without_session, mExternalItem.getElements().size());
                    Toast.makeText(mView.getContext(), message, Toast.LENGTH_LONG).show();
                }

                // Runs after any media toast as well as when nothing is pending; it relies on
                // getSession() and getUser() returning non-null objects.
                if (mView.getSession().getUser().isValidUser()) {
                    mDelegate.goToSummaryFromUserLocked();
                } else {
                    mView.startAuthFlowStartActivity();
                }
            }
        }
    }

    private boolean isExternalUriAfterAlbumChanged(Intent intent) {
        // True only when an EXTERNAL_URI extra with a non-null value is present.
        return intent != null && intent.getExtras() != null && intent.getExtras().get("EXTERNAL_URI") != null;
    }

    private Uri getDurlUriFromUri(Uri uri) {
        if (uri != null) {
            // Returns the link nested in the durl parameter, or null when the parameter is absent
            // or empty.
            String queryParameter = uri.getQueryParameter("durl");
            if (!TextUtils.isEmpty(queryParameter)) {
                return Uri.parse(queryParameter);
            }
        }

        return null;
    }

    @Override
    public void manageExternalURL() {
        Uri uri = mExternalItem.getExternalUrl();
        Uri durlUrl = getDurlUriFromUri(uri);
        if (durlUrl != null) {
            // The wrapping link is requested once over the network; its response is ignored.
            sendRequestForURLDeepLinking(uri);
            // The nested link is stored before routing because isNewPasswordUrl,
            // manageNewPasswordURL and manageCustomSchemeURLForOtherAlbum read the link from
            // mExternalItem, not from the argument.
            setExternalUrl(durlUrl);
            manageExternalURL(durlUrl);
        } else {
            manageExternalURL(uri);
        }
        // Leaves a new item whose link is null rather than clearing the field, so later checks see
        // no link and no valid media.
        setExternalUrl(null);
    }

    private void manageExternalURL(Uri uri) {

        // Password-reset links are checked first so they are handled even without a session; a
        // valid session with an unrecognised link falls through and nothing happens.
        if (isNewPasswordUrl()) {

            manageNewPasswordURL();

        } else if (WedshootsUriHelper.isCustomSchemeURL(uri)) {
            manageCustomSchemeURL(uri);

        } else if (!mView.isValidSession()) {
            // Unrecognised link without a valid session: go to the login/registration screen
            mView.startAuthFlowStartActivity();
        }
    }

    private void manageCustomSchemeURL(Uri uri) {
        String albumCode = WedshootsUriHelper.getAlbumCode(uri);
        String section = WedshootsUriHelper.getSection(uri);

        Session session = mView.getSession();

        // A link naming a different album than the session's goes to the auth flow for that album;
        // for example albumCode "ABC" against session album "XYZ". An empty album code falls
        // through to section handling.
        if (!TextUtils.isEmpty(albumCode) && !TextUtils.equals(albumCode, session.getAlbumCode())) {
            manageCustomSchemeURLForOtherAlbum(albumCode, section);
        } else if (!TextUtils.isEmpty(section)) {
            manageSection(section, uri);
        } else {
            reloadDataOrStartAuthFlowStartActivity();
        }
    }

    private void reloadDataOrStartAuthFlowStartActivity() {
        if (mView.isValidSession()) {
            mView.reloadData();
        } else {
            mView.startAuthFlowStartActivity();
        }
    }

    private void manageCustomSchemeURLForOtherAlbum(String albumCode, String section) {
        // Only photos and activity links forward the current external URL along with the album
        // code.
        if ((TextUtils.equals(section, "photos") || TextUtils.equals(section, "activity"))) {
            mView.startAuthFlowStartActivity(albumCode, mExternalItem.getExternalUrl());
        } else {
            mView.startAuthFlowStartActivity(albumCode);
        }
    }

    private void manageSection(String section, Uri uri) {
        // The caller guarantees a non-empty section; unknown values such as "settings" do nothing.
        if (TextUtils.equals(section, "photos")) {
            manageSectionPhotos(uri);
        } else if (TextUtils.equals(section, "share")) {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.SHARE_OPENED_FROM_REMOTE_NOTI);
            mDelegate.handleShowBarcodeViewFromExternalLink();
        } else if (TextUtils.equals(section, "activity")) {
            AnalyticsCompanion.INSTANCE.track(TrackingEvent.ACTIVITY_OPENED_FROM_REMOTE_NOTI);
            mDelegate.goToActivityActivity();
        } else if (section.equals("locked")) {
            mView.getViewDelegate().handleUserLock();
        }
    }

    private void manageSectionPhotos(Uri uri) {
        String photoId = WedshootsUriHelper.getPhotoId(uri);
        // Without a photo id nothing is opened or tracked.
        if (photoId != null) {
            Intent intent = new Intent(mContext, AlbumPhotosPagerActivity.class);
            intent.putExtra("pager_mode", "album_photos_pager_mode_general_list");
            intent.putExtra("update", true);
            intent.putExtra("photoId", photoId);
            intent.putExtra("album_photos_pager_id_media_to_autoplay", photoId);

            if (WedshootsUriHelper.shouldShowComments(uri)) {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.COMMENT_OPENED_FROM_REMOTE_NOTI);
                intent.putExtra("comments", true);
            } else {
                AnalyticsCompanion.INSTANCE.track(TrackingEvent.PHOTO_OPENED_FROM_REMOTE_NOTI);
            }


            // The pager is started for a result with REQUEST_VIEW_PHOTO only when an activity
            // reference exists; otherwise the link is dropped silently.
            if (mView != null && mView.getActivityReference() != null) {
                mView.getActivityReference().startActivityForResult(intent, Constants.IntentRequests.REQUEST_VIEW_PHOTO);
            }
        }
    }

    private void sendRequestForURLDeepLinking(Uri uri) {

        // A new queue is built per call and stopped from both listeners, so its worker threads end
        // once this single request succeeds or fails.
        final RequestQueue requestQueue = Volley.newRequestQueue(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, uri.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-app-wedshoots-android", "3.1.22");
                headers.put("x-app-wedshoots-android-version", Constants.Headers.Version.VALUE);

                return headers;
            }
        };

        // A 5000 ms socket timeout, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 5000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(retryPolicy);

        requestQueue.add(stringRequest);
    }

    // New password & recovery Passwords URLS

    private void manageNewPasswordURL() {
        // Nothing is launched unless both the "ac" parameter and a country are non-empty.
        String activationCode = mExternalItem.getExternalUrl().getQueryParameter("ac");
        String country = getCountryFromNewPasswordURL();

        if (!TextUtils.isEmpty(activationCode) && !TextUtils.isEmpty(country)) {
            Intent intent = new Intent();
            intent.setClass(mContext, NewPasswordActivity.class);
            intent.putExtra("country", country);
            intent.putExtra("ac", activationCode);

            mContext.startActivity(intent);
        }
    }

    private boolean isNewPasswordUrl() {
        String path = mExternalItem.getExternalUrl().getEncodedPath();

        // The flavor check switches the format: a path ending in "/recovery" whose "url" parameter
        // contains "/com-NewPassword.php", versus a path that itself ends in
        // "/com-NewPassword.php".
        if (CommonUtils.isWeddingWireForGuestFlavor()) {
            if (!TextUtils.isEmpty(path) && path.endsWith("/recovery")) {
                String urlValue = mExternalItem.getExternalUrl().getQueryParameter("url");
                return !TextUtils.isEmpty(urlValue) &&
                        urlValue.contains("/com-NewPassword.php");
            }
            return false;
        }

        return !TextUtils.isEmpty(path) &&
                path.endsWith("/com-NewPassword.php");
    }

    private String getCountryFromNewPasswordURL() {
        if (CommonUtils.isWeddingWireForGuestFlavor()) {
            return getCountryFromNewPasswordURLWWForGuests();
        }

        return getCountryFromNewPasswordURLWedshoots();
    }

    private String getCountryFromNewPasswordURLWWForGuests () {
        try {
            if (mExternalItem.getExternalUrl() != null && mExternalItem.getExternalUrl().getEncodedPath() != null) {
                String countryCode = mExternalItem.getExternalUrl().getQueryParameter("country");
                // Uppercasing with Locale.ROOT keeps the result independent of the device
                // language, so "gb" becomes "GB"; a missing parameter or any exception yields
                // "US".
                return (!TextUtils.isEmpty(countryCode)) ? countryCode.toUpperCase(Locale.ROOT) : "US";
            }
        } catch (Exception ex) {
        }
        return "US";
    }

    private String getCountryFromNewPasswordURLWedshoots () {
        try {
            if (mExternalItem.getExternalUrl() != null && mExternalItem.getExternalUrl().getEncodedPath() != null) {
                // split drops trailing empty strings, so a path "/" gives an empty array and an
                // empty path gives [""], both returning "" and blocking the new-password screen.
                String[] segments = mExternalItem.getExternalUrl().getEncodedPath().split("/");

                // en/com-NewPassword.php?... --> ["", "en", "com-NewPassword.php"]
                return (segments != null && segments.length > 1) ? segments[1].toUpperCase(Locale.ROOT) : "";
            }
        } catch (Exception ex) {
        }
        return "";
    }

    @Override
    public void initializeBranch(Intent intent) {
        Branch branch = Branch.getInstance();
        Uri uri = (intent != null) ? intent.getData() : null;

        // The session is started only when the intent carries data and an activity reference
        // exists.
        if (branch != null && uri != null && mView != null && mView.getActivityReference() != null) {
            branch.initSession(new Branch.BranchReferralInitListener() {

                @Override
                public void onInitFinished(JSONObject referringParams, BranchError error) {
                    try {
                        // For the flavor case, a link opens an album only when its referring link
                        // contains "invitation" and albumId is non-empty; an empty current album
                        // code is allowed here.
                        if (CommonUtils.isWeddingWireForGuestFlavor() && error == null && referringParams != null && referringParams.has("albumId") && referringParams.has("~referring_link")) {
                            String albumId = referringParams.getString("albumId");
                            String referringLink = referringParams.getString("~referring_link");

                            if (!TextUtils.isEmpty(referringLink) && referringLink.contains("invitation") && !TextUtils.isEmpty(albumId)) {
                                openAlbumBranchLink(albumId);
                            }
                        }

                        else if (error == null && referringParams != null && referringParams.has("albumId") && !referringParams.getString("albumId").isEmpty()) {

                            String ac = mView.getAlbumCode();
                            String albumId = referringParams.getString("albumId");

                            // Unlike openAlbumBranchLink, this branch needs a non-empty current
                            // album code, so with no album open nothing happens.
                            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(ac) && urlAlbumIsDifferentAlbum(albumId, ac)) {
                                mView.startAuthFlowStartActivity(albumId);
                            }

                        } else if (referringParams.has("+non_branch_link")) {
                            String albumId = referringParams.getString("+non_branch_link");
                            String albumCodeFromUtl = isDownloadAppWithAlbumCodeUrl(albumId);

                            openAlbumBranchLink(albumCodeFromUtl);
                        }
                    } catch (Throwable ex) {
                        // JSON lookups and any other failure inside the callback are logged and
                        // swallowed, so the callback never throws.
                        Timber.e(ex);
                    }
                }
            }, uri, mView.getActivityReference());
        }
    }

    private void openAlbumBranchLink (String albumId) {
        String ac = mView.getAlbumCode();

        // Reduces to: albumId non-empty and either no current album or a different one; for
        // example ac "A1" with albumId "A1" opens nothing, while ac "" with albumId "B2" opens B2.
        if (!TextUtils.isEmpty(albumId) && (
                (!TextUtils.isEmpty(ac) && urlAlbumIsDifferentAlbum(albumId, ac)) ||
                        (TextUtils.isEmpty(ac))

        )) {
            mView.startAuthFlowStartActivity(albumId);
        }
    }

    private String isDownloadAppWithAlbumCodeUrl(String nonBranchLink) {
        if (!TextUtils.isEmpty(nonBranchLink)) {
            final Uri uri = Uri.parse(nonBranchLink);
            String albumId = Utils.getParameterValueFromUri(uri, "albumId");
            if (!TextUtils.isEmpty(albumId)) {
                return albumId;
            }
        }
        // An empty result makes openAlbumBranchLink do nothing.
        return "";
    }

    private boolean urlAlbumIsDifferentAlbum(String albumId, String ac) {
        // True exactly when albumId is non-empty and differs from ac, or ac is empty; for example
        // ("B2", "A1") gives true and ("A1", "A1") gives false.
        return (
                (TextUtils.isEmpty(ac) || TextUtils.isEmpty(albumId) ||
                        !TextUtils.equals(ac, albumId)) &&
                        !TextUtils.isEmpty(albumId)

        );
    }
}
