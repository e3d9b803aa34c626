/*
 * Groups the album-download feature's shared constants with its presenter and view contracts. The
 * nested constant interfaces name log tags, intent keys, service actions, notification settings
 * and grid defaults. Presenter and View are the two sides that DownloadAlbumActivity and its
 * presenter talk through. The view forwards user actions and lifecycle events to the presenter,
 * and the presenter reports loading, selection and download progress back through View.
 */
package net.wellavik.android.wedshoots.download;

import android.content.Context;

import net.wellavik.android.wedshoots.download.data.DownloadAlbumItem;
import net.wellavik.android.wedshoots.presentation.Session;

public interface DownloadAlbum {

    interface Log {
        String TAG = "WS_DOWNLOAD";
    }

    /**
     * Keys for intent extras; the sender and the reader must both use these exact strings.
     */
    interface Intent {
        String ALBUM_CODE = "album_code";
        String CANCEL = "cancel";
        String NUM_ITEMS_TO_DOWNLOAD = "numItemsToDownload";
        String ITEMS_DOWNLOADED = "itemsDownloaded";
        String PROGRESS = "progress";
        String MAX = "max";
        String COMPLETED = "completed";
        String ERROR = "error";
        String ERROR_ZERO_ITEMS_DOWNLOADED = "error_zero_items_downloaded";
        String ERROR_NOT_ALL_ITEMS_DOWNLOADED = "error_not_all_items_downloaded";
    }

    interface Service {
        /**
         * Action names derive from this interface's class name, e.g.
         * "net.wellavik.android.wedshoots.download.DownloadAlbum_START", so renaming or moving it
         * changes every action.
         */
        String SERVICE_DOWNLOAD_ALBUM_START = DownloadAlbum.class.getName() + "_START";
        String SERVICE_DOWNLOAD_ALBUM_STOP = DownloadAlbum.class.getName() + "_STOP";
        String SERVICE_DOWNLOAD_ALBUM_CANCEL = DownloadAlbum.class.getName() + "_CANCEL";
    }

    interface Notification {
        /**
         * Resolves to the outer interface's full name, because it uses DownloadAlbum.class rather
         * than this nested type.
         */
        String NOTIFICATION_CHANNEL = DownloadAlbum.class.getName();
        int NOTIFICATION_ID_DOWNLOADING_ALBUM = 192837465;
    }

    interface DefaultValues {
        /**
         * Column count for the album grid built in DownloadAlbumActivity.setupViews.
         */
        int NUM_COLUMNS = 3;
        boolean DEFAULT_VALUE_SELECTED = false;
        boolean DEFAULT_VALUE_CLICKABLE = true;
    }

    /**
     * DownloadAlbumActivity uses a DownloadAlbumPresenter as this contract. The activity calls it
     * from lifecycle callbacks and click handlers and relies on it to drive the View methods.
     */
    interface Presenter {
        Context getPresenterContext();

        DownloadAlbumAdapter getAdapter();

        void getAlbumItems();

        int getNumItems();

        DownloadAlbumItem getItemByPosition(int position);

        void downloadSelectedItems();

        int getNumSelectedItems();

        void printNumItemsSelected();

        void registerToDownloadBroadcastReceiver();

        void unregisterFromDownloadBroadcastReceiver();

        void checkDownloadServiceState();

        void selectAllOrCancel();

        void checkAllSelected();

        void cancelDownload();

        boolean isDownloading();
    }

    /**
     * Implemented by DownloadAlbumActivity, whose methods mostly wrap their widget changes in
     * UiThreadExecutor.runTask.
     */
    interface View {
        Session getViewSession();

        Context getViewContext();

        void showLoading();

        void showEmpty();

        void showItems();

        void setSelectAllVisibility(boolean setSelectAll, boolean allSelected);

        void printNumItemsSelected(String numItems);

        void showDownloadProgress();

        void hideDownloadProgress();

        void updateDownloadProgress(int max, int progress);

        void showDownloadCompleted();

        void showDownloadIncomplete(int numItemsToDownload, int itemsDownloaded);

        void showDownloadIncompleteWithRetry(int numItemsToDownload, int itemsDownloaded);

    }

}
