/*
 * Keeps the main screen's album photo list in step with the local content provider and drives its
 * refreshes. The constructor builds a MainActivityAdapter and an AlbumPhotosUpdater.
 * updateAlbumPhotos asks the updater to sync the current album, and its onUpdateFinish callback
 * re-queries the provider so manageCursorResult can hand the new cursor to the adapter. The same
 * re-query runs when a local broadcast reports a change, and the upload refresh callbacks post
 * their work onto the UI thread. The adapter is shared with the AlbumItemsDelegate singleton, and
 * the view supplies context, session and the progress display.
 */
package net.wellavik.android.wedshoots.presentation.screens.main_activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import net.wellavik.android.wedshoots.camera.api.UploadCallbacks;
import net.wellavik.android.wedshoots.content.AlbumPhotosUpdater;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.presentation.screens.home.OnPhotosLoadFinished;
import net.wellavik.android.wedshoots.util.Constants;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.PreferenceUtils;
import net.wellavik.android.wedshoots.widget.MainActivityAdapter;
import net.wellavik.android.wedshoots.widget.delegates.AlbumItemsDelegate;

import timber.log.Timber;

/**
 * Delegate that manage the album photos grid of the main activity
 */
public class GridDelegate implements Main.GridDelegate, AlbumPhotosUpdater.AlbumPhotosUpdaterDelegate, UploadCallbacks.Refresh {

    /**
     * Replaced each time an adapter is built; every other method works on whichever adapter was
     * built last.
     */
    private MainActivityAdapter mMainActivityAdapter;
    private Context mContext;
    private Main.View mView;
    /**
     * Holds the latest full provider query; only makeLocalQueryAndManageData sets it, and
     * manageCursorResult passes it to the adapter.
     */
    private Cursor mCursor;

    /**
     * Read only when an adapter is built, so a mode given to setTableMode reaches the grid only
     * after the adapter is rebuilt.
     */
    private int mTableMode = Constants.TableModes.TABLE_MODE_LIST;
    /**
     * Stays null if its constructor threw, and then updateAlbumPhotos skips the sync.
     */
    private AlbumPhotosUpdater albumPhotosUpdater;

    /**
     * False until the first cursor result arrives; only manageCursorResult recomputes it.
     */
    private boolean albumEmpty = false;

    /**
     * May be null; each use checks it first.
     */
    private OnPhotosLoadFinished onPhotosListener;

    public GridDelegate(Main.View view, OnPhotosLoadFinished onPhotosListener) {

        mView = view;
        // Must be set before initializeAlbumPhotosAdapter, which reads preferences and builds the
        // adapter with this context.
        mContext = view.getContext();
        this.onPhotosListener = onPhotosListener;

        // Hands this object to the singleton as its refresh listener; the refresh methods here are
        // refreshItemsFromServer and refreshItemsFromLocal.
        AlbumItemsDelegate.getInstance().setRefreshListener(this);

        initializeAlbumPhotosAdapter();

        // A failure is logged rather than thrown, so construction still succeeds and leaves the
        // updater null.
        try {
            albumPhotosUpdater = new AlbumPhotosUpdater(this);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Destroys the albums video
     */
    public void destroyVideo() {
        if (mMainActivityAdapter != null)
            mMainActivityAdapter.destroyVideo();
    }

    /**
     * Get the context from the view
     */
    public Context getContext() {
        return mView.getContext();
    }

    /**
     * Get photo ids from the Album Photos app content provider
     */
    @Override
    public List<String> getAlbumPhotoIds() {

        // Returns an empty list when the provider gives no cursor.
        List<String> photoIds = new ArrayList<>();

        // Requests only the photo_id column; each row adds one id in cursor order, and duplicates
        // are kept.
        Cursor cursor = mContext.getContentResolver().query(Contract.AlbumPhotosAdapterData.URI, new String[]{"photo_id"}, null, null, null);

        if (cursor != null) {

            while (cursor.moveToNext())
                photoIds.add(cursor.getString(cursor.getColumnIndex("photo_id")));

            cursor.close();
        }

        return photoIds;
    }

    /*
     * AlbumPhotosUpdaterDelegate
     * ---------------------------------------------------------------------------------------------
     */

    /**
     * Callback when the {@code AlbumPhotosUpdater} has updated the local albums database.
     *
     * @param albumPhotosUpdater
     * @param status
     */
    @Override
    public void onUpdateFinish(AlbumPhotosUpdater albumPhotosUpdater, AlbumPhotosUpdater.UpdateFinishStatus status) {
        // Stops the swipe and loading indicators before reloading, whatever the status; the status
        // argument is not read.
        mView.swipeNotRefreshing();

        mView.hideProgressLoadingPhotos();

        // manageCursorResult reports onFinishedLoading(false) first, and the next line then
        // reports true, so one update gives a listener false followed by true.
        makeLocalQueryAndManageData();

        if (onPhotosListener != null)
            onPhotosListener.onFinishedLoading(true);
    }

    @Override
    public void makeLocalQueryAndManageData() {
        // Queries all columns with no selection or sort order, and replaces the previous mCursor.
        mCursor = mContext.getContentResolver().query(Contract.AlbumPhotosAdapterData.URI, null, null, null, null);
        manageCursorResult();
    }

    /**
     * Manage the cursor result for the adapter.
     * Resets the current adapter dataset and set the new one.
     */
    @Override
    public void manageCursorResult() {
        mMainActivityAdapter.setCursor(mCursor);
        mMainActivityAdapter.notifyDataSetChanged();

        // For example, zero rows gives true and one row gives false.
        albumEmpty = mMainActivityAdapter.getCount() < 1;

        //To indicate no photos were loaded
        if (onPhotosListener != null)
            onPhotosListener.onFinishedLoading(false);
    }

    /*
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public int getNumColumns() {
        // Grid mode gives NUM_COLUMNS_GRID; any other mode, including the default list mode, gives
        // NUM_COLUMNS_LIST.
        return (mTableMode == Constants.TableModes.TABLE_MODE_GRID) ?
                Constants.MainActivityData.NUM_COLUMNS_GRID : Constants.MainActivityData.NUM_COLUMNS_LIST;
    }

    public void initializeAlbumPhotosAdapter() {
        // The phone id, session, mode and column count are captured as they stand at this moment.
        String idPhone = PreferenceUtils.getStringFromSharedPreferences(mContext, "NEW_ID_PHONE");

        mMainActivityAdapter = new MainActivityAdapter(mContext, mView.getSession(), idPhone, mTableMode, getNumColumns());
        // Unlike initMainActivityAdapterDelegate, this also gives the new adapter to the
        // AlbumItemsDelegate singleton.
        AlbumItemsDelegate.getInstance().setAdapter(mMainActivityAdapter);
    }

    /**
     * Init the adapter for the grid
     */
    public void initMainActivityAdapterDelegate() {
        String idPhone = PreferenceUtils.getStringFromSharedPreferences(mContext, "NEW_ID_PHONE");
        // AlbumItemsDelegate is not given this adapter.
        mMainActivityAdapter = new MainActivityAdapter(mContext, mView.getSession(), idPhone, mTableMode, getNumColumns());
    }

    /**
     * Pauses the video
     */
    public void pauseVideo() {
        if (mMainActivityAdapter != null)
            mMainActivityAdapter.pauseVideo();
    }

    /**
     * Update the local photos/videos of the current album
     */
    public void updateAlbumPhotos() {

        // Without a valid session nothing happens, not even the progress display.
        if (mView.isValidSession()) {

            String currentAlbumCode = mView.getSession().getAlbumCode();

            /*
             * Check if we have changed of album for clean the list if we go to another one
             */
            if (currentAlbumCode != null) {

                // Trace: last code "A", current code "B" clears the list, hides the empty view and
                // shows progress. A null or "" last code, or an equal code, keeps the list.
                if (currentAlbumCode.compareTo("") != 0 &&
                        DataManager.getInstance().getLastAlbumCode() != null &&
                        DataManager.getInstance().getLastAlbumCode().compareTo("") != 0 &&
                        currentAlbumCode.compareTo(DataManager.getInstance().getLastAlbumCode()) != 0) {

                    mMainActivityAdapter.setCursor(null);
                    mMainActivityAdapter.notifyDataSetChanged();

                    mView.setVisibilityToEmptyView(View.GONE);
                    mView.showProgressLoadingPhotos();
                }

                // Stored even when it is "", so a later different code compares against "" and
                // does not clear the list.
                DataManager.getInstance().setLastAlbumCode(currentAlbumCode);
            }

            // Also covers a first load, where the list was never filled.
            if (mMainActivityAdapter.getCount() == 0)
                mView.showProgressLoadingPhotos();


            //Update the adapter data
            if (albumPhotosUpdater != null)
                albumPhotosUpdater.startUpdate(currentAlbumCode, false);
        }
    }

    /**
     * Inits the LocalReceiver for notify when data has been changed locally.
     */
    public void initValueChangedObserver() {
        // Registers the same object that getMessageReceiver returns, and unregistering needs that
        // exact instance.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceiver,
                new IntentFilter("CHANGE_MADE_UPDATE_MAIN_ACTIVITY"));
    }

    /**
     * Gets the photos/videos adapter.
     */
    public MainActivityAdapter getMainActivityAdapter() {
        return mMainActivityAdapter;
    }

    /**
     * Manages if the video cell is visible when scrolling gridview.
     * If false we should stop the video.
     *
     * @param firstVisibleItem
     * @param lastVisibleItem
     */
    public void manageStopVideoInScroll(int firstVisibleItem, int lastVisibleItem) {
        // Checks only when the adapter reports mode 1, and pauses a playing video once its cell is
        // outside the first-to-last visible range.
        if (mMainActivityAdapter != null && mMainActivityAdapter.getMode() == 1) {
            if (mMainActivityAdapter.isVideoPlaying() &&
                    !mMainActivityAdapter.isVideoCellVisible(
                            firstVisibleItem, lastVisibleItem)) {
                mMainActivityAdapter.pauseVideo();
            }
        }
    }

    public void setTableMode(int mTableMode) {
        // Does not rebuild the adapter.
        this.mTableMode = mTableMode;
    }

    public boolean isAlbumEmpty() {
        return albumEmpty;
    }

    @Override
    public void manageRequestAlbumPhotosDetail() {
        if (mMainActivityAdapter != null)
            mMainActivityAdapter.refreshCursor();
    }

    /**
     * Repeats the filter's action check, so any other action is ignored.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo("CHANGE_MADE_UPDATE_MAIN_ACTIVITY") == 0) {
                makeLocalQueryAndManageData();
            }
        }
    };

    public BroadcastReceiver getMessageReceiver() {
        return mMessageReceiver;
    }


    /*
    * Upload Callbacks
    * ---------------------------------------------------------------------------------------------
    */
    /**
     * Refresh the content/dataset of the album photos from the server
     */
    @Override
    public void refreshItemsFromServer() {

        if (mView != null && mView.getActivityReference() != null) {
            // Runs on the UI thread because both calls touch views and the adapter. When no
            // activity is attached, it is skipped without notice.
            mView.getActivityReference().runOnUiThread(() -> {
                mView.adjustAdapterForNewMode();
                updateAlbumPhotos();
            });
        }
    }

    /**
     * Refresh the items based on local status changes
     */
    @Override
    public void refreshItemsFromLocal() {
        if (mView != null && mView.getActivityReference() != null) {
            mView.getActivityReference().runOnUiThread(() -> {
                // Only redraws from the current cursor; no new query is made.
                if (mMainActivityAdapter != null)
                    mMainActivityAdapter.notifyDataSetChanged();
            });
        }
    }
}
