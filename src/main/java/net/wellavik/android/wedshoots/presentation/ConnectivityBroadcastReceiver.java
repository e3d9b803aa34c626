/*
 * Reacts to connectivity broadcasts by posting a sticky NoInternetWarningEvent with the current
 * state. When a connection is available, it also wakes the upload manager and starts the album's
 * video upload queue. Any action other than the connectivity change counts as no connection. Each
 * step is wrapped, so an exception is printed rather than thrown out of onReceive.
 */
package net.wellavik.android.wedshoots.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import net.wellavik.android.wedshoots.camera.api.VideoApiDelegate;
import net.wellavik.android.wedshoots.entity.events.NoInternetWarningEvent;
import net.wellavik.android.wedshoots.presentation.upload.UploadManager;
import net.wellavik.android.wedshoots.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // check the current internet connection
            String action = intent.getAction();
            boolean hasConnection = action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION) &&
                    Utils.hasInternetConnection();

            notifyInternetChange(hasConnection);

            if (hasConnection) {
                UploadManager.awakeUploader();
                initVideoUploadQueue(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initVideoUploadQueue(Context context) {
        try {
            // The album code comes from an activity session, so the queue starts only when the
            // receiving context is a BaseActivity. Otherwise only the uploader is woken.
            if (context instanceof BaseActivity) {
                final BaseActivity delegate = (BaseActivity) context;
                String albumCode = delegate.getSession().getAlbumCode();
                VideoApiDelegate.getInstance()
                        .initVideoUploadQueueByAlbum(delegate, albumCode);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void notifyInternetChange(boolean hasInternet) {
        // The event is posted sticky, so a subscriber that registers later still gets the latest
        // state.
        EventBus.getDefault().postSticky(new NoInternetWarningEvent(hasInternet));
    }
}
