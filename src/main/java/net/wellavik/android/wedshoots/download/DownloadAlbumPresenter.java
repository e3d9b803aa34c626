/*
 * Drives an album download screen: it loads the album's photo rows from a content provider on a
 * background task into a shared item list, lets the user select items, hands the selected ones to
 * DownloadAlbumService and shows the service's broadcasts on the view. The view is held only
 * weakly, so each access to it first checks that it still exists. The item list is shared by the
 * loader task, the download task and the selection methods, and the adapter, built with this
 * presenter, is refreshed after changes. Broadcasts reach the presenter only between
 * registerToDownloadBroadcastReceiver and unregisterFromDownloadBroadcastReceiver, so the caller
 * must pair those calls.
 */
package net.wellavik.android.wedshoots.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.download.data.DownloadAlbumItem;
import net.wellavik.android.wedshoots.download.services.DownloadAlbumService;
import net.wellavik.android.wedshoots.presentation.Session;

/**
 * Presenter side of DownloadAlbum; its state lives in the fields below and persists across loads,
 * since nothing here clears the item list.
 */
class DownloadAlbumPresenter implements DownloadAlbum.Presenter {

    /**
     * Weak so the presenter does not keep a finished view alive; get() returns null once it is
     * gone, which each view helper below checks.
     */
    private WeakReference<DownloadAlbum.View> viewWeakReference;
    /**
     * Created with this presenter and refreshed after the list or the selection changes.
     */
    private DownloadAlbumAdapter adapter;

    /**
     * Reused between loads; each load closes it in its finally block, so a later load finds it
     * closed and queries again.
     */
    private Cursor cursor = null;
    /**
     * Copy-on-write so the background loader can append while other code iterates without a
     * ConcurrentModificationException; each loop sees a snapshot of the list.
     */
    private CopyOnWriteArrayList<DownloadAlbumItem> listItems = new CopyOnWriteArrayList<>();
    /**
     * Set from the session album during a load and used when a download starts; null until a load
     * has read at least one row.
     */
    private String albumName = null;
    private String albumCode = null;

    public DownloadAlbumPresenter(DownloadAlbum.View view) {
        this.viewWeakReference = new WeakReference<>(view);
        this.adapter = new DownloadAlbumAdapter(this);
    }

    @Override
    public Context getPresenterContext() {
        return getViewContext();
    }

    @Override
    public DownloadAlbumAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the loading state first; the load runs on a background task and switches the view to
     * empty or items when it ends.
     */
    @Override
    public void getAlbumItems() {

        showLoadingView();
        getAlbumItemsFromLocal();
    }

    @Override
    public int getNumItems() {
        return listItems == null ? 0 : listItems.size();
    }

    /**
     * Bounds-checked lookup that returns null instead of throwing: with 5 items, positions 0 to 4
     * return an item while -1 or 5 return null.
     */
    @Override
    public DownloadAlbumItem getItemByPosition(int position) {

        if (position < 0) {
            return null;
        }
        if ( listItems == null ) {
            return null;
        }
        if (position > (listItems.size() - 1)) {
            return null;
        }
        return listItems.get(position);
    }

    /**
     * Toggles every clickable item: if all clickable items are already selected they are cleared,
     * otherwise all are selected; non-clickable items keep their state. An empty list changes
     * nothing but still refreshes the selected count.
     */
    @Override
    public void selectAllOrCancel() {

        if ( listItems != null && listItems.size() > 0) {
            // Example: A and B clickable and selected, C not clickable and unselected;
            // isAllSelected is true, so A and B are cleared and the select-all control shows
            // unchecked.
            if (isAllSelected()) {
                for (DownloadAlbumItem item : listItems) {
                    if (item.clickable) {
                        item.selected = false;
                    }
                }
                setSelectAllVisibilityView(true, false);
                adapter.refreshDataSet();

            } else {
                for (DownloadAlbumItem item : listItems) {
                    if (item.clickable) {
                        item.selected = true;
                    }
                }
                setSelectAllVisibilityView(true, true);
                adapter.refreshDataSet();
            }
        }
        printNumItemsSelected();
    }

    /**
     * Shows the select-all control and sets its checked state from isAllSelected.
     */
    @Override
    public void checkAllSelected() {
        setSelectAllVisibilityView(true, isAllSelected());
    }

    /**
     * Rebuilds the service queue from the whole list on a background task, then starts the service
     * with the album code and the start action; the progress view is shown at once, before the
     * task runs.
     */
    @Override
    public void downloadSelectedItems() {

        // Set on the calling thread, before the task sends the start intent.
        DownloadAlbumService.setAlbumName(albumName);

        showDownloadProgress();

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {

                try {
                    if (listItems != null && listItems.size() > 0 ) {

                        // Without a view there is no context to start the service with, so nothing
                        // is queued or started.
                        if (getViewContext() != null) {

                            // Clears the service queue first so items queued by an earlier request
                            // are not carried over, then walks the list adding selected items and
                            // removing the others.
                            DownloadAlbumService.removeAllItemsToDownload();

                            for (DownloadAlbumItem item : listItems) {
                                if (item.selected) {
                                    DownloadAlbumService.addItemToDownload(item);
                                } else {
                                    DownloadAlbumService.removeItemToDownload(item);
                                }
                            }

                            Intent downloadAlbumIntent = new Intent(getViewContext(), DownloadAlbumService.class);
                            // The service reads the album code from this extra; it is null if no
                            // load has read a row.
                            downloadAlbumIntent.putExtra("album_code", albumCode);
                            downloadAlbumIntent.setAction(DownloadAlbum.Service.SERVICE_DOWNLOAD_ALBUM_START);
                            getViewContext().startService(downloadAlbumIntent);
                        }
                    }

                } catch (Throwable throwable) {
                    // A failure while queuing or starting ends the progress view and offers a
                    // retry with the counts the service itself reports.
                    throwable.printStackTrace();
                    Log.e("WS_DOWNLOAD", "DownloadAlbumPresenter.downloadSelectedItems(): ERROR -> " + throwable.getLocalizedMessage());

                    adapter.refreshDataSet();
                    hideDownloadProgress();
                    showDownloadIncompleteWithRetry(DownloadAlbumService.getNumItemsToDownload(),
                            DownloadAlbumService.getNumDownloadedItems());
                }
            }
        });
    }

    /**
     * Handles broadcasts from the download service. Flags are checked in a fixed order and the
     * first true one wins: cancel, fatal error, zero items, not all items, completed, then a
     * progress update; anything else is treated as an unknown error and stops the download.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundleExtras = intent.getExtras();
            if ( bundleExtras != null ) {

                int max = 0;
                int progress = -1;
                boolean completed = false;
                boolean error = false;
                boolean errorZeroItems = false;
                boolean errorNotAllItems = false;
                boolean cancelled = false;
                int numItemsToDownload = 0;
                int numDownloadedItems = -1;

                // Defaults apply when a key is absent: a broadcast without progress yields -1,
                // which fails the progress check below.
                max               = bundleExtras.getInt("max", 0);
                progress          = bundleExtras.getInt("progress", -1);
                completed         = bundleExtras.getBoolean("completed", false);
                error             = bundleExtras.getBoolean("error", false);
                errorZeroItems    = bundleExtras.getBoolean("error_zero_items_downloaded", false);
                errorNotAllItems  = bundleExtras.getBoolean("error_not_all_items_downloaded", false);
                cancelled         = bundleExtras.getBoolean("cancel", false);
                numItemsToDownload = bundleExtras.getInt("numItemsToDownload", 0);
                numDownloadedItems = bundleExtras.getInt("itemsDownloaded", -1);

                if ( cancelled ) {
                    Log.d("WS_DOWNLOAD", "DownloadAlbumPresenter: CANCEL");
                    adapter.refreshDataSet();
                    hideDownloadProgress();
                    showDownloadIncomplete(numItemsToDownload, numDownloadedItems);
                }
                else if ( error ) {
                    // Unlike the other failure branches, the retry counts here come from the
                    // service's static state rather than from the broadcast.
                    Log.e("WS_DOWNLOAD", "DownloadAlbumPresenter: ERROR fatal");
                    adapter.refreshDataSet();
                    hideDownloadProgress();
                    showDownloadIncompleteWithRetry(DownloadAlbumService.getNumItemsToDownload(),
                            DownloadAlbumService.getNumDownloadedItems());
                }
                else if ( errorZeroItems ) {
                    Log.e("WS_DOWNLOAD", "DownloadAlbumPresenter: ERROR ZeroItems");
                    adapter.refreshDataSet();
                    hideDownloadProgress();
                    showDownloadIncompleteWithRetry(numItemsToDownload, numDownloadedItems);
                }
                else if ( errorNotAllItems ) {
                    Log.e("WS_DOWNLOAD", "DownloadAlbumPresenter: ERROR NotAll");
                    hideDownloadProgress();
                    showDownloadIncompleteWithRetry(numItemsToDownload, numDownloadedItems);
                }
                else if ( completed ) {
                    Log.d("WS_DOWNLOAD", "DownloadAlbumPresenter: OK completed");
                    adapter.refreshDataSet();
                    hideDownloadProgress();
                    checkAllSelected();
                    printNumItemsSelected();
                    showDownloadCompleted();
                }
                else if (isDownloading() && (max > 0) && (progress > -1))   {
                    Log.d("WS_DOWNLOAD", "DownloadAlbumPresenter: " + progress + " / " + max);
                    updateDownloadProgress(max, progress);
                }
                else {
                    // Asks the service to stop, then resets the list and clears the progress view.
                    Log.e("WS_DOWNLOAD", "DownloadAlbumPresenter: ERROR unknown");
                    cancelDownload();
                    adapter.refreshDataSet();
                    hideDownloadProgress();
                }

            }
        }
    };

    /**
     * Sends the stop action to the service through startService; does nothing without a view
     * context.
     */
    @Override
    public void cancelDownload() {
        if (getViewContext() != null) {
            Intent cancelDownloadAlbumIntent = new Intent(getViewContext(), DownloadAlbumService.class);
            cancelDownloadAlbumIntent.setAction(DownloadAlbum.Service.SERVICE_DOWNLOAD_ALBUM_STOP);
            getViewContext().startService(cancelDownloadAlbumIntent);
        }
    }
    /**
     * Registers the same receiver instance that unregister later passes, filtered on the service's
     * broadcast action.
     */
    @Override
    public void registerToDownloadBroadcastReceiver() {
        Context context = getViewContext();
        if (context != null) {

            context.registerReceiver(receiver, new IntentFilter(DownloadAlbumService.broadcastDownloadId));
        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that is not registered, so call this
     * only after registerToDownloadBroadcastReceiver.
     */
    @Override
    public void unregisterFromDownloadBroadcastReceiver() {
        Context context = getViewContext();
        if (context != null) {

            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Reads the service's static running flag, not any state held by this presenter.
     */
    @Override
    public boolean isDownloading() {
        return DownloadAlbumService.isRunning();
    }

    /**
     * Brings the view in line with the service: while a download runs, progress is shown and the
     * select-all control is hidden; otherwise the control, list and progress are reset.
     */
    @Override
    public void checkDownloadServiceState() {
        if (isDownloading()) {
            showDownloadProgress();
            setSelectAllVisibilityView(false, false);
        } else {
            checkAllSelected();
            adapter.refreshDataSet();
            hideDownloadProgress();
        }
    }

    /**
     * Formats the selected count as a suffix: 3 selected gives " (3)", none gives an empty string.
     */
    @Override
    public void printNumItemsSelected() {

        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            int num = getNumSelectedItems();
            if ( num > 0 ) {
                view.printNumItemsSelected(" (" + num + ")");
            } else {
                view.printNumItemsSelected("");
            }
        }
    }

    /**
     * Counts only items that are both clickable and selected.
     */
    @Override
    public int getNumSelectedItems() {

        int num = 0;
        for (DownloadAlbumItem item : listItems) {
            if (item.clickable && item.selected) {
                num++;
            }
        }
        return num;
    }

    /**
     * Returns null once the view has been collected; getPresenterContext passes that null on
     * unchanged.
     */
    private Context getViewContext() {

        Context context = null;

        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            context = view.getViewContext();
        }

        return context;
    }

    /**
     * Null without a view; the load calls getAlbum on the result directly, so a missing session
     * ends that load through its catch block.
     */
    private Session getViewSession() {

        Session session = null;

        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            session = view.getViewSession();
        }
        return session;
    }

    private void showLoadingView() {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showLoading();
        }
    }

    private void showEmptyView() {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showEmpty();
        }
    }

    private void showItemsView() {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showItems();
        }
    }

    /**
     * show sets whether the select-all control is visible, select whether it appears checked.
     */
    private void setSelectAllVisibilityView(boolean show, boolean select) {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.setSelectAllVisibility(show, select);
        }
    }

    private void showDownloadProgress() {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showDownloadProgress();
        }
    }

    private void hideDownloadProgress() {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.hideDownloadProgress();
        }
    }
    private void updateDownloadProgress(int max, int progress) {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.updateDownloadProgress(max, progress);
        }
    }
    private void showDownloadCompleted() {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showDownloadCompleted();
        }
    }

    private void showDownloadIncomplete(int numItemsToDownload, int numDownloadedItems) {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showDownloadIncomplete(numItemsToDownload, numDownloadedItems);
        }
    }

    private void showDownloadIncompleteWithRetry(int numItemsToDownload, int numDownloadedItems) {
        DownloadAlbum.View view = viewWeakReference.get();
        if ( view != null ) {
            view.showDownloadIncompleteWithRetry(numItemsToDownload, numDownloadedItems);
        }
    }

    /**
     * Runs on a background task: opens or reopens the cursor, reads the session album's code, name
     * and date, and appends one item per row; the finally blocks close the cursor when there is
     * one and update the view even after an exception.
     */
    private void getAlbumItemsFromLocal() {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {

                String albumDate    = null;

                try {
                    // First load: no cursor has been queried yet.
                    if (cursor == null) {
                        setupCursor();
                    }

                    // A cursor left by an earlier load was closed in that load's finally block, so
                    // it is queried again.
                    if (cursor != null) {
                        if (cursor.isClosed()) {
                            setupCursor();
                        }

                        Log.d("WS_DOWNLOAD", "Num items from local = " + cursor.getCount());

                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {

                                // Album fields come from the session, not from the rows, so every
                                // item in this load gets the same code, name and date.
                                Session.Album session_album = getViewSession().getAlbum();
                                albumCode = session_album.getCode();
                                albumName = session_album.getName();
                                albumDate = session_album.getFecha();

                                if (listItems == null) {
                                    listItems = new CopyOnWriteArrayList<>();
                                }

                                // moveToFirst has positioned the cursor on the first row, so that
                                // row is added here and the loop adds the rest. Duplicate checking
                                // is on, so rows already in the list are not added again on a
                                // later call.
                                addItem("photo_id", "photo_url_small", "photo_url_download", "type", true, albumName, albumCode, albumDate);

                                while (cursor.moveToNext()) {
                                    addItem("photo_id", "photo_url_small", "photo_url_download", "type", true, albumName, albumCode, albumDate);
                                }
                            }
                        }
                        Log.d("WS_DOWNLOAD", "Num items for showing " + listItems.size());
                    }
                }
                catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    finally {
                        // Runs whether or not the query or the close failed, so the loading state
                        // is replaced by the empty or the items view.
                        handleAlbumItemsFromLocal();
                    }
                }
            }
        });
    }

    /**
     * Shows the empty state for a null or empty list; otherwise refreshes the adapter before
     * showing the items.
     */
    private void handleAlbumItemsFromLocal() {
        if ( listItems == null ) {
            showEmptyView();
        }
        else if ( listItems.size() == 0 ) {
            showEmptyView();
        }
        else {
            adapter.refreshDataSet();
            showItemsView();
        }
    }

    /**
     * Leaves the cursor field unchanged when there is no view context or content resolver.
     */
    private void setupCursor() {
        if ( getViewContext() != null ) {
            if ( getViewContext().getContentResolver() != null ) {
                // Queries all columns and rows of the album photos URI, with no selection and no
                // sort order.
                cursor = getViewContext().getContentResolver().query(Contract.AlbumPhotosAdapterData.URI, null, null, null, null);
            }
        }
    }

    /**
     * With checkDuplicate, the item is added only if no listed item has the same photo id, found
     * by a linear scan, and an item with a null photo id is dropped; without it, the item is added
     * unconditionally.
     */
    private void addItem(String photoIdField, String urlSmallField, String urlDownloadField, String typeField, boolean checkDuplicate, String albumName, String albumCode, String albumDate) {

        DownloadAlbumItem item = parseItem(photoIdField, urlSmallField, urlDownloadField, typeField, albumName, albumCode, albumDate);

        if (checkDuplicate) {
            if (listItems != null && item != null && item.getPhotoId() != null) {
                boolean contain = false;
                for (DownloadAlbumItem downloadAlbumItem : listItems) {
                    if (item.getPhotoId().equals(downloadAlbumItem.getPhotoId())) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    listItems.add(item);
                }
            }
        } else {
            listItems.add(item);
        }
    }

    /**
     * Reads the cursor's current row, so it must only be called once the cursor is positioned on a
     * row; the column names come from the caller.
     */
    private DownloadAlbumItem parseItem(String photoIdField, String urlSmallField, String urlDownloadField, String typeField, String albumName, String albumCode, String albumDate) {

        String  photo_id        = cursor.getString(cursor.getColumnIndex(photoIdField));
        String  photo_url_small = cursor.getString(cursor.getColumnIndex(urlSmallField));
        String  photo_url_down  = cursor.getString(cursor.getColumnIndex(urlDownloadField));
        String  type            = cursor.getString(cursor.getColumnIndex(typeField));

        DownloadAlbumItem item = new DownloadAlbumItem();
        item.setPhotoId(photo_id);
        item.setUrlSmall(photo_url_small);
        item.setUrlDownload(photo_url_down);
        item.setType(type);
        item.setAlbumName(albumName);
        item.setAlbumCode(albumCode);
        item.setAlbumDate(albumDate);
        // Each new item starts unselected and clickable, so it takes part in select-all and in the
        // selected count.
        item.selected = false;
        item.clickable = true;

        return item;
    }

    /**
     * False for an empty list, so select-all on an empty album never takes the clearing branch;
     * non-clickable items are ignored.
     */
    private boolean isAllSelected() {
        if ( listItems == null) {
            return false;
        }
        if ( listItems.size() < 1 ) {
            return false;
        }
        for (DownloadAlbumItem item : listItems) {
            if ( item.clickable && ! item.selected ) {
                return false;
            }
        }
        return true;
    }

    private boolean isAllUnselected() {
        if ( listItems == null) {
            return false;
        }
        if ( listItems.size() < 1 ) {
            return false;
        }
        for (DownloadAlbumItem item : listItems) {
            if ( item.clickable && item.selected ) {
                return false;
            }
        }
        return true;
    }
}
