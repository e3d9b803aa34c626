/*
 * Runs an album download as a foreground Android service driven by intent actions: a start action
 * shows an ongoing notification and launches one background task, while stop and cancel actions
 * end it. The queue of DownloadAlbumItem objects, the progress counter and the running and error
 * flags are all static. Callers therefore fill the queue through the static methods before sending
 * the start intent, and they can read progress at any time. The task fetches each item in order
 * through DownloadAlbumApiClient, writes it with DownloadAlbumUtils, clears its selected flag and
 * refreshes the notification. Every state change is broadcast with the same set of extras, so
 * listeners tell events apart by which flag is true.
 */
package net.wellavik.android.wedshoots.download.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.concurrent.CopyOnWriteArrayList;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.download.DownloadAlbum;
import net.wellavik.android.wedshoots.download.api.DownloadAlbumApiClient;
import net.wellavik.android.wedshoots.download.api.DownloadAlbumApiService;
import net.wellavik.android.wedshoots.download.data.DownloadAlbumItem;
import net.wellavik.android.wedshoots.download.utils.DownloadAlbumUtils;
import net.wellavik.android.wedshoots.util.DataManager;
import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DownloadAlbumService extends Service {

    /**
     * Package name of this class, used as the action of every progress, result and cancel
     * broadcast.
     */
    public static final String broadcastDownloadId = DownloadAlbumService.class.getPackage().getName();

    /**
     * Shared with the background task; stopDownload nulls both fields, after which
     * showProgressNotification skips the notification update but still broadcasts.
     */
    private static NotificationManager notifyManager;
    private static NotificationCompat.Builder notificationBuilder;

    private static final String taskId = DownloadAlbumService.class.getName();
    /**
     * A CopyOnWriteArrayList lets the download loop iterate over a snapshot while other threads
     * add or remove items; removeAllItemsToDownload swaps in a new list instead of clearing this
     * one.
     */
    private static CopyOnWriteArrayList<DownloadAlbumItem> listItemsToDownload = new CopyOnWriteArrayList<>();
    /**
     * Guards against starting a second task and is polled before each item, so clearing it stops
     * the loop between downloads.
     */
    private static boolean isRunning = false;
    private static String albumCode = null;
    private static String albumName = null;
    /**
     * Counts only items written to disk successfully in the current run; reset to 0 at the start
     * of initDownload and by removeAllItemsToDownload.
     */
    private static int numItemsDownloaded = 0;
    /**
     * Set by the three error broadcasts; it ends the loop and stops the catch in initDownloadAsync
     * from posting a second, fatal error.
     */
    private static boolean error = false;


    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null && intent.getAction() != null) {

            if (intent.getAction().equals(DownloadAlbum.Service.SERVICE_DOWNLOAD_ALBUM_START)) {

                // If the album_code extra is missing, albumCode becomes null and
                // isDownloadingCurrentAlbum returns false for every argument.
                albumCode = intent.getStringExtra("album_code");
                Log.d("WS_DOWNLOAD", "DownloadAlbumService.onStartCommand(): albumCode " + albumCode);
                Log.d("WS_DOWNLOAD", "DownloadAlbumService.onStartCommand(): albumName " + albumName);

                // NotificationChannel exists only from API 26; NotificationCompat ignores the
                // channel id on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel();
                }

                // The notification's cancel button sends the CANCEL action back to this service;
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
                Intent intentCancel = new Intent(this, DownloadAlbumService.class);
                intentCancel.setAction(DownloadAlbum.Service.SERVICE_DOWNLOAD_ALBUM_CANCEL);
                PendingIntent pendingIntentCancel = PendingIntent.getService(this, 0,
                        intentCancel, PendingIntent.FLAG_CANCEL_CURRENT);

                // Starts as an indeterminate bar, setProgress(0, 0, true), until
                // showProgressNotification switches it to a percentage; setOnlyAlertOnce keeps
                // those repeated updates silent.
                notificationBuilder = new NotificationCompat.Builder(this, taskId)
                        .setContentTitle(getString(R.string.app_name_ww))
                        .setTicker(getString(R.string.app_name_ww))
                        .setContentText(getString(R.string.downloading_album))
                        .setSmallIcon(R.drawable.ic_notification_white)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .addAction(R.drawable.common_ic_cancel_notification, getString(R.string.cancel),
                                pendingIntentCancel)
                        .setProgress(0, 0, true)
                        .setChannelId(DownloadAlbum.Notification.NOTIFICATION_CHANNEL);

                // Uses the same id as notify in showProgressNotification, so progress updates
                // replace this foreground notification instead of adding another.
                startForeground(192837465, notificationBuilder.build());

                // Returns at once if a download is already running, so a repeated START only
                // rebuilds the notification and stores the new album_code.
                initDownloadAsync();
            }
            else if (intent.getAction().equals(DownloadAlbum.Service.SERVICE_DOWNLOAD_ALBUM_STOP)) {

                // STOP and CANCEL both stop the task and broadcast a cancel event, and neither
                // does anything when no download is running; CANCEL, the action behind the
                // notification button, also records an analytics event.
                if (isRunning) {

                    stopDownload();
                    postEventCancel();
                }
            }
            else if (intent.getAction().equals(DownloadAlbum.Service.SERVICE_DOWNLOAD_ALBUM_CANCEL)) {

                if (isRunning) {
                    AnalyticsCompanion.INSTANCE.track(TrackingEvent.ALBUM_DOWNLOAD_CANCEL_TOUCHED);
                    stopDownload();
                    postEventCancel();
                }
            }
        } else /* Restarted by the system with a null intent */ {

            // After the system kills the process, a sticky restart arrives with a null intent; the
            // service then stops itself instead of resuming the static queue.
            stopDownload();
        }

        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent branch above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("WS_DOWNLOAD", "------------------------------------------");
        Log.d("WS_DOWNLOAD", "DownloadAlbumService.onDestroy()");
        Log.d("WS_DOWNLOAD", "------------------------------------------");
        // Resets the flags and cancels the task even when the system destroys the service without
        // a stop action.
        stopDownload();
        super.onDestroy();
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static String getAlbumName() {
        return albumName;
    }

    public static void setAlbumName(String albumName) {
        DownloadAlbumService.albumName = albumName;
    }

    /**
     * Gives true only when a start intent has set albumCode and it equals the argument; a null
     * argument gives false, and stopDownload does not clear albumCode.
     */
    public static boolean isDownloadingCurrentAlbum(String albumCode) {

        if (DownloadAlbumService.albumCode == null) return false;
        return DownloadAlbumService.albumCode.equals(albumCode);
    }

    private void initDownloadAsync() {

        // A check-and-set on a plain static boolean; onStartCommand, its only caller, runs on the
        // main thread.
        if (isRunning) return;
        isRunning = true;

        BackgroundExecutor.execute(new BackgroundExecutor.Task(taskId, 0L, "") {
            @Override
            public void execute() {
                // The empty-queue checks, network and IO exceptions from call.execute all land in
                // the catch. If the run is still active and no error event has been sent, every
                // item is reselected and a fatal error is broadcast. A cancel has already cleared
                // isRunning, so no error follows it.
                try {
                    initDownload();
                }
                catch (Throwable th) {
                    th.printStackTrace();
                    Log.e("WS_DOWNLOAD", "DownloadAlbumService.initDownloadAsync(): ERROR -> " + th.getLocalizedMessage());
                    if (isRunning && !error) {
                        undoDownloadedItems();
                        postEventErrorFatal();
                    }
                } finally {
                    // Runs after success, error and cancel alike, so every run ends with the
                    // service stopped and its flags reset.
                    stopDownload();
                }
            }
        });
    }

    private void initDownload() throws Throwable {

        Log.d("WS_DOWNLOAD", "------------------------------------------");
        Log.d("WS_DOWNLOAD", "INIT DownloadAlbumService.initDownload()...");
        Log.d("WS_DOWNLOAD", "------------------------------------------");

        if (listItemsToDownload == null) {
            throw new Exception("DownloadAlbumRealmClient.getInstance().getAllDownloadItems(): NULL");
        }
        // An empty queue becomes a fatal error through the catch in initDownloadAsync; this check
        // also keeps the percentage in showProgressNotification from dividing by zero.
        if (getNumItemsToDownload() <= 0) {
            throw new Exception("DownloadAlbumRealmClient.getInstance().getAllDownloadItems(): ZERO");
        }

        numItemsDownloaded = 0;
        // The first call shows 0 / N and broadcasts progress 0.
        showProgressNotification();

        Log.d("WS_DOWNLOAD", "DownloadAlbumService.initDownload(): num items to download " + getNumItemsToDownload());

        DownloadAlbumApiClient client = DownloadAlbumApiService.getInstance();

        if (client != null) {
            for (DownloadAlbumItem downloadAlbumItem : listItemsToDownload) {
                // Checked once per item, so the loop notices a stop or cancel only between
                // downloads.
                if (isRunning && !error) {

                    String urlDownload = downloadAlbumItem.getUrlDownload();

                    // URLs of type "0" items go through Utils.addIdPhoneToUrlDownload before the
                    // request; other types use the stored URL as is.
                    if ("0".equals(downloadAlbumItem.getType())) {
                        urlDownload = Utils.addIdPhoneToUrlDownload(this, urlDownload);
                    }

                    Call<ResponseBody> call = client.downloadAlbumItem(
                            urlDownload.replace("http://", DataManager.getInstance().getApiProtocol() + "://").replace("-website", ""));
                    // execute() is synchronous and blocks the background thread; an IOException
                    // propagates to the catch in initDownloadAsync.
                    retrofit2.Response<ResponseBody> response = call.execute();
                    // Retrofit returns a null body for non-2xx responses, so such items are
                    // logged, skipped and later counted as missing.
                    ResponseBody responseBody = response.body();

                    if (responseBody != null) {

                        boolean downloadSuccessful = DownloadAlbumUtils.writeResponseBodyToDisk(
                                this, responseBody, downloadAlbumItem);

                        // A false result from writeResponseBodyToDisk skips the item without
                        // logging, which also leaves it missing.
                        if (downloadSuccessful) {
                            numItemsDownloaded++;
                            updateItemToDownloaded(downloadAlbumItem);
                            showProgressNotification();
                        }
                    }
                    else {
                        Log.e("WS_DOWNLOAD", "DownloadAlbumService.initDownload(): ERROR -> itemID " + downloadAlbumItem.getPhotoId());
                    }
                }
                else {
                    Log.d("WS_DOWNLOAD", "DownloadAlbumService.initDownload(): STOPPED");
                    break;
                }
            }
            // Skipped after a stop or cancel because isRunning is then false. Example with 5
            // queued: 0 downloaded posts the zero-items error, 3 reselects all items and posts the
            // not-all error, and 5 posts completed.
            if (isRunning && !error) {
                if (getNumDownloadedItems() == 0) {
                    postEventErrorZeroItemsDownloaded();
                }
                else if (getNumDownloadedItems() < getNumItemsToDownload()) {
                    undoDownloadedItems();
                    postEventErrorNotAllItemsDownloaded();
                }
                else {
                    postEventCompleted();
                }
            }
        }
    }

    private void stopDownload() {
        Log.d("WS_DOWNLOAD", "------------------------------------------");
        Log.d("WS_DOWNLOAD", "STOPPING DownloadAlbumService...");
        Log.d("WS_DOWNLOAD", "------------------------------------------");
        try {
            // error is cleared here so the next run starts clean.
            isRunning = false;
            error = false;

            BackgroundExecutor.cancelAll(taskId, true);

            // Passing true also removes the ongoing notification.
            stopForeground(true);
            stopSelf();

            // After this, a late showProgressNotification from the task only broadcasts.
            notifyManager = null;
            notificationBuilder = null;
        }
        catch (Throwable th) {
            Log.e("WS_DOWNLOAD", "DownloadAlbumService.stopDownload(): ERROR -> " + th.getLocalizedMessage());
            th.printStackTrace();
        }
    }

    private void createNotificationChannel() {

        String id = DownloadAlbum.Notification.NOTIFICATION_CHANNEL;
        CharSequence name = getString(R.string.app_name_ww);
        String description = getString(R.string.downloading_album);
        // Creating a channel again with an existing id does not override importance settings the
        // user has changed.
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        mChannel.setDescription(description);

        if (notifyManager == null) {
            notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        try {
            notifyManager.createNotificationChannel(mChannel);
        }
        catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void showProgressNotification() {

        if (notifyManager == null) {
            notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (notificationBuilder != null && notifyManager != null) {
            // Multiplying before dividing keeps the integer result from collapsing to 0; for
            // example 3 of 8 gives 300 / 8 = 37.
            int percent = getNumDownloadedItems() * 100 / getNumItemsToDownload();
            boolean indeterminate = false;

            notificationBuilder.setProgress(100, percent, indeterminate)
                    .setContentText(getString(R.string.downloading_album) + " "
                            + getNumDownloadedItems() + " / " + getNumItemsToDownload());

            notifyManager.notify(192837465, notificationBuilder.build());
        }
        // Broadcast even when the notification could not be updated.
        postEventProgress();
    }

    private void postEventProgress() {

        // Progress event: max is the current queue size, progress is the downloaded count, and
        // every flag is false.
        Intent broadcastIntent = new Intent(broadcastDownloadId);
        broadcastIntent.putExtra("max", getNumItemsToDownload());
        broadcastIntent.putExtra("progress", getNumDownloadedItems());
        broadcastIntent.putExtra("completed", false);
        broadcastIntent.putExtra("error", false);
        broadcastIntent.putExtra("error_zero_items_downloaded", false);
        broadcastIntent.putExtra("error_not_all_items_downloaded", false);
        broadcastIntent.putExtra("cancel", false);

        sendBroadcast(broadcastIntent);
    }

    private void postEventCompleted() {

        Intent broadcastIntent = new Intent(broadcastDownloadId);
        broadcastIntent.putExtra("max", getNumItemsToDownload());
        broadcastIntent.putExtra("progress", getNumDownloadedItems());
        broadcastIntent.putExtra("completed", true);
        broadcastIntent.putExtra("error", false);
        broadcastIntent.putExtra("error_zero_items_downloaded", false);
        broadcastIntent.putExtra("error_not_all_items_downloaded", false);
        broadcastIntent.putExtra("cancel", false);

        sendBroadcast(broadcastIntent);
    }

    private void postEventErrorFatal() {

        // Set before broadcasting so the loop in initDownload stops and the catch does not report
        // again; max 0 and progress -1 mark a result event instead of progress.
        error = true;

        Intent broadcastIntent = new Intent(broadcastDownloadId);
        broadcastIntent.putExtra("max", 0);
        broadcastIntent.putExtra("progress", -1);
        broadcastIntent.putExtra("completed", false);
        broadcastIntent.putExtra("error", true);
        broadcastIntent.putExtra("error_zero_items_downloaded", false);
        broadcastIntent.putExtra("error_not_all_items_downloaded", false);
        broadcastIntent.putExtra("cancel", false);

        sendBroadcast(broadcastIntent);
    }

    private void postEventErrorZeroItemsDownloaded() {

        error = true;

        Intent broadcastIntent = new Intent(broadcastDownloadId);
        broadcastIntent.putExtra("max", 0);
        broadcastIntent.putExtra("progress", -1);
        broadcastIntent.putExtra("completed", false);
        broadcastIntent.putExtra("error", false);
        broadcastIntent.putExtra("error_zero_items_downloaded", true);
        broadcastIntent.putExtra("error_not_all_items_downloaded", false);
        broadcastIntent.putExtra("numItemsToDownload", getNumItemsToDownload());
        // With zero successes no item was deselected, so the caller does not need
        // undoDownloadedItems.
        broadcastIntent.putExtra("itemsDownloaded", 0);
        broadcastIntent.putExtra("cancel", false);

        sendBroadcast(broadcastIntent);
    }

    private void postEventErrorNotAllItemsDownloaded() {

        // The caller has already reselected every item; the extras carry both counts so listeners
        // can report for example 3 of 5.
        error = true;

        Intent broadcastIntent = new Intent(broadcastDownloadId);
        broadcastIntent.putExtra("max", 0);
        broadcastIntent.putExtra("progress", -1);
        broadcastIntent.putExtra("completed", false);
        broadcastIntent.putExtra("error", false);
        broadcastIntent.putExtra("error_zero_items_downloaded", false);
        broadcastIntent.putExtra("error_not_all_items_downloaded", true);
        broadcastIntent.putExtra("numItemsToDownload", getNumItemsToDownload());
        broadcastIntent.putExtra("itemsDownloaded", getNumDownloadedItems());
        broadcastIntent.putExtra("cancel", false);

        sendBroadcast(broadcastIntent);
    }

    private void postEventCancel() {

        // Does not set error, and its counts stay valid because stopDownload, which runs first,
        // leaves numItemsDownloaded untouched.
        Intent broadcastIntent = new Intent(broadcastDownloadId);
        broadcastIntent.putExtra("max", 0);
        broadcastIntent.putExtra("progress", -1);
        broadcastIntent.putExtra("completed", false);
        broadcastIntent.putExtra("error", false);
        broadcastIntent.putExtra("error_zero_items_downloaded", false);
        broadcastIntent.putExtra("error_not_all_items_downloaded", false);
        broadcastIntent.putExtra("cancel", true);
        broadcastIntent.putExtra("numItemsToDownload", getNumItemsToDownload());
        broadcastIntent.putExtra("itemsDownloaded", getNumDownloadedItems());

        sendBroadcast(broadcastIntent);
    }

    /**
     * An item added during a download is not seen by the running loop's snapshot, but it is
     * counted by getNumItemsToDownload.
     */
    public static void addItemToDownload(DownloadAlbumItem downloadAlbumItem) {
        listItemsToDownload.add(downloadAlbumItem);
    }

    public static void removeItemToDownload(DownloadAlbumItem downloadAlbumItem) {
        // DownloadAlbumItem does not override equals, so only the same object instance is removed.
        listItemsToDownload.remove(downloadAlbumItem);
    }

    public static void removeAllItemsToDownload() {
        numItemsDownloaded = 0;
        // A loop already iterating keeps the old list, while the counts now read from the new,
        // empty one.
        listItemsToDownload = new CopyOnWriteArrayList<>();
        Log.d("WS_DOWNLOAD", "DownloadAlbumService.stopDownload(): has REMOVED ALL items to download");
    }

    public static void updateItemToDownloaded(DownloadAlbumItem downloadAlbumItem) {
        // Clearing selected is how a successful download is marked on the item.
        downloadAlbumItem.selected = false;
    }

    public static int getNumDownloadedItems() {
        return numItemsDownloaded;
    }

    public static int getNumItemsToDownload() {
        return listItemsToDownload.size();
    }

    /**
     * Sets selected back to true on every queued item, including those that failed, which undoes
     * updateItemToDownloaded.
     */
    public static void undoDownloadedItems() {
        for (DownloadAlbumItem downloadAlbumItem : listItemsToDownload) {
            downloadAlbumItem.selected = true;
        }
    }
}
