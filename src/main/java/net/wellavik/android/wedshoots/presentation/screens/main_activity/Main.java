/*
 * Declares the contracts the main screen is split into: the screen itself (View) and helpers for
 * general screen logic, the photo grid, uploads, shared-in media and incoming links. GridDelegate
 * in this package implements GridDelegate and relies on View for its context, session, progress
 * indicators, empty view and UI thread. Its refresh path runs from updateAlbumPhotos through
 * makeLocalQueryAndManageData to manageCursorResult. Helpers hold a View rather than the activity
 * type, so they can reach only what View declares.
 */
package net.wellavik.android.wedshoots.presentation.screens.main_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.util.ArrayList;
import java.util.Timer;

import net.wellavik.android.wedshoots.entity.ExternalItem;
import net.wellavik.android.wedshoots.imagepicker.model.Image;
import net.wellavik.android.wedshoots.presentation.BaseActivity;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.widget.MainActivityAdapter;

import org.json.JSONObject;

/**
 * Interfaces for the main activity screen
 */
public interface Main {

    /**
     * GridDelegate calls getContext, getSession, isValidSession, the progress and swipe methods,
     * setVisibilityToEmptyView, getActivityReference and adjustAdapterForNewMode on this.
     */
    interface View {

        /**
         * GridDelegate treats a null result as no attached activity and skips its refresh.
         */
        Activity getActivityReference();

        BaseActivity getBaseActivityReference();

        /**
         * GridDelegate reads the album code from this session and passes it to each adapter it
         * builds.
         */
        Session getSession();

        String getAlbumCode();

        void updateAlbumPhotos();

        void reloadData();

        String getUserName();

        /**
         * Gates GridDelegate's album sync; a false result skips it entirely.
         */
        boolean isValidSession();

        Delegate getViewDelegate();

        void startAuthFlowStartActivity();

        void startAuthFlowStartActivity(String newAlbumCode);

        void startAuthFlowStartActivity(String newAlbumCode, Uri externalURI);

        void showProgressDialogLogin(int messageId);

        void showProgressDialog(int messageId);

        void hideProgressDialog();

        void showProgressLoadingPhotos();

        void hideProgressLoadingPhotos();

        void showAlertDialog(String message);

        void showAlertDialogGeneric(String message);

        void showAlertDialogGeneric();

        /**
         * GridDelegate passes View.GONE here when switching albums.
         */
        void setVisibilityToEmptyView(int gone);

        /**
         * GridDelegate calls this together with hideProgressLoadingPhotos when an album update
         * finishes.
         */
        void swipeNotRefreshing();

        void showLogoutAlert(ResultAsyncTask.OnResultListener<JSONRPCResponse> response,
                             boolean closeSession);

        /**
         * GridDelegate posts its refreshes through getActivityReference instead of this method.
         */
        void runOnUiThread(Runnable runnable);

        void addParamsToIntentForStep2ForLogin(Intent intentForStep2Login,
                                               JSONObject paramsForLoginUserFromExternalSource,
                                               String newUserNameFromExternalSource);

        void showUserLockDialog();

        void saveCountryGlobal();

        void showBarcodeView();

        void manageOpenReviewView();

        void _goToPrivacyPolicy(String privacyPolicyText);

        void _goToConditionsOfUse(String conditionsOfUseText);

        void _goToWeddingWeb();

        void manageLogout();

        Bitmap getAlbumCover();

        void saveAlbumCover(Bitmap albumCover);

        UploadDelegate getUploadDelegate();

        void uploadExternalImagesToAlbum(ArrayList<Image> imageList,
                                         double filterLatitude, double filterLongitude);

        void uploadExternalVideoToAlbum(Uri videoURI);

        Context getContext();

        Intent getIntent();

        void onResume();

        /**
         * GridDelegate calls this on the UI thread just before updateAlbumPhotos after a server
         * refresh.
         */
        void adjustAdapterForNewMode();
    }

    interface Delegate {

        void setIsReturningFromAlbumPhotosDetailctivity(boolean b);

        void setIsReturningFromSummaryActivity(boolean b);

        void setIsReturningFromUserProfileActivity(boolean b);

        void handleShowBarcodeViewFromExternalLink();

        void handleUserLock();

        void goToPrivacyPolicy();

        void goToConditionsOfUse();

        void shareApp();

        void goToActivityActivity();

        Timer getTimer();

        void saveLastAppVersionLaunched();

        int getStatusBarHeight();

        Bitmap getAlbumCover();

        void recreateActivity();

        void goToSummaryFromUserLocked();

        Bitmap getDefaultAlbumCover();

        void saveAlbumCover(Bitmap albumCoverBitmap);

        void initializeAlbumCover();

        boolean isReturningFromActivity();

        void resetReturningFromActivityVariables();

        /**
         * Takes a boxed Boolean, and getReadyForFinish returns one, so null can pass through,
         * unlike the primitive boolean setters.
         */
        void setReadyForFinish(Boolean b);

        Boolean getReadyForFinish();

        void setIsReturningFromVideoFullScreenActivity(boolean b);

        void setIsReturningFromAlbumActivityActivity(boolean b);

        void makeDeviceRegistration();

        void setIsReturningFromAlbumPhotosPagerActivity(boolean b);

        void setIsReturningFromWeddingWebActivity(boolean b);

        void _onResultGetUserAlbumListener(JSONRPCResponse jRPCRes, boolean isInBackground,
                                           String errorMessage);

        String getAppsFlyerAppUserId();
    }

    /**
     * makeLocalQueryAndManageData fills the cursor that manageCursorResult hands to the adapter,
     * so calling manageCursorResult alone reuses the last query.
     */
    interface GridDelegate {

        void manageCursorResult();

        /**
         * In GridDelegate this only rebuilds the adapter, while initializeAlbumPhotosAdapter also
         * registers it with AlbumItemsDelegate; both read the mode set by setTableMode.
         */
        void initMainActivityAdapterDelegate();

        void initializeAlbumPhotosAdapter();

        void pauseVideo();

        void manageStopVideoInScroll(int firstVisibleItem, int lastVisibleItem);

        void manageRequestAlbumPhotosDetail();

        int getNumColumns();

        /**
         * In GridDelegate the mode takes effect only at the next adapter build.
         */
        void setTableMode(int mode);

        void updateAlbumPhotos();

        void destroyVideo();

        /**
         * In GridDelegate this stays false until the first cursor result.
         */
        boolean isAlbumEmpty();

        void initValueChangedObserver();

        void makeLocalQueryAndManageData();

        MainActivityAdapter getMainActivityAdapter();

        /**
         * Returns the receiver registered by initValueChangedObserver.
         */
        BroadcastReceiver getMessageReceiver();
    }

    /**
     * Image uploads take the image list plus a latitude and longitude pair; View declares the same
     * external-image signature.
     */
    interface UploadDelegate {

        void uploadImagesToAlbum(ArrayList<Image> imageList,
                                 double filterLatitude, double filterLongitude);

        void uploadExternalImagesToAlbum(ArrayList<Image> imageList,
                                         double filterLatitude, double filterLongitude);

        void initConnectivityListener();

        void stopConnectivityListener();
    }

    /**
     * Uses the same upload names as View and UploadDelegate, but with a dialog click listener or a
     * FragmentActivity in place of coordinates.
     */
    interface ExternalMediaDelegate {

        void hideDialog();

        void uploadExternalImagesToAlbum(ArrayList<Image> imageList, DialogInterface.OnClickListener onClickListener);

        void uploadExternalVideoToAlbum(Uri videoURI, FragmentActivity activity);

    }

    /**
     * Receives an Intent through setExternalIntent and initializeBranch and an ExternalItem
     * through setExternalItem, and exposes a Uri through getExternalUrl.
     */
    interface ExternalURLDelegate {

        Uri getExternalUrl();

        void setExternalIntent(Intent externalIntent);

        void setExternalItem(ExternalItem externalItem);

        void initializeBranch(Intent intent);

        void manageOnResume();

        void manageExternalURL();
    }
}
