/*
 * Queues images for upload to the session's album on behalf of a Main.View. Each image is decoded
 * with its rotation applied and given coordinates, either from its own position data or from the
 * device. ImageUtils then turns it into a file, which UploadManager queues under the session's
 * album code. Both upload methods do this work on BackgroundExecutor, post a sticky
 * RefreshViewEvent on EventBus and hide the view's progress dialog. The class also registers and
 * unregisters a connectivity receiver on the view's context; the two listener methods are meant to
 * be called as a pair.
 */
package net.wellavik.android.wedshoots.presentation.screens.main_activity;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.camera.video.utils.BackgroundExecutor;
import net.wellavik.android.wedshoots.content.ImageHolder;
import net.wellavik.android.wedshoots.entity.events.RefreshViewEvent;
import net.wellavik.android.wedshoots.imagepicker.model.Image;
import net.wellavik.android.wedshoots.presentation.ConnectivityBroadcastReceiver;
import net.wellavik.android.wedshoots.presentation.upload.UploadManager;
import net.wellavik.android.wedshoots.util.ImageLoader;
import net.wellavik.android.wedshoots.util.ImageLoaderCallback;
import net.wellavik.android.wedshoots.util.ImageUtils;
import net.wellavik.android.wedshoots.util.LocationHelper;
import net.wellavik.wedshoots.modules.analytics.AnalyticsCompanion;
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class UploadDelegate implements Main.UploadDelegate {

    private Main.View mView = null;
    private Context mContext = null;
    /**
     * The receiver and filter are created on the first initConnectivityListener call and reused
     * across later register and unregister cycles.
     */
    private ConnectivityBroadcastReceiver connectivityBroadcastReceiver;
    private IntentFilter connectivityIntentFilter;

    public UploadDelegate(Main.View _view) {
        mView = _view;
        mContext = _view.getContext();
    }

    @Override
    public void initConnectivityListener() {
        try {

            if (connectivityBroadcastReceiver == null)
                connectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();

            if (connectivityIntentFilter == null)
                connectivityIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            // Any failure during registration is printed and swallowed, so the caller is never
            // told about it.
            mContext.registerReceiver(connectivityBroadcastReceiver, connectivityIntentFilter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    @Override
    public void stopConnectivityListener() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and printed here.
            mContext.unregisterReceiver(connectivityBroadcastReceiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void uploadImagesToAlbum(final ArrayList<Image> images, final double latitude,  final double longitude) {
        Timber.e("UPLOADING PHOTO");
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    for (Image image : images) {
                        final Uri uri = image.getUri();
                        // Images without a Uri are skipped. A failure on one image is printed and
                        // the loop moves on to the next.
                        if (uri != null) {
                            try {
                                Bitmap bitmap = ImageUtils.getRotatedBitmap(mContext, uri);
                                uploadImage(uri, latitude, longitude, bitmap);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                    Timber.e("UPLOAD PHOTO");
                    EventBus.getDefault().postSticky(new RefreshViewEvent());
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    mView.hideProgressDialog();
                }
            }
        });
    }

    @Override
    public void uploadExternalImagesToAlbum(final ArrayList<Image> images, final double deviceLatitude, final double deviceLongitude) {
        // imagesCount is 0 for a null or empty list, and it is tracked before any work starts.
        int imagesCount = images != null && images.size() > 0 ? images.size() : 0;
        AnalyticsCompanion.INSTANCE.track(TrackingEvent.ADD_EXTERNAL_IMAGES, imagesCount);
        mView.showProgressDialog(R.string.login_loading);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                if (images != null) {
                    for (Image image : images) {
                        final Uri uri = image.getUri();
                        // The bitmap from the loader is not used: on success, the image is decoded
                        // again with rotation from its Uri and uploaded. The other callbacks do
                        // nothing, so an image that fails to load is skipped silently.
                        ImageLoader.loadAsBitmapWith(mView.getContext(), uri, null, new ImageLoaderCallback() {
                            @Override
                            public void loadResourceSuccess(Bitmap bitmap) {
                                Bitmap cameraPhotoBitmap = ImageUtils.getRotatedBitmap(mContext, uri);
                                uploadImage(uri, deviceLatitude, deviceLongitude, cameraPhotoBitmap);
                            }

                            @Override
                            public void loadResourceError() {

                            }

                            @Override
                            public void loadResourceCleared() {

                            }

                            @Override
                            public void loadResourceSuccess(Drawable drawable) {

                            }
                        });
                    }
                }

                EventBus.getDefault().postSticky(new RefreshViewEvent());
                mView.hideProgressDialog();
            }
        });
    }

    private void uploadImage(Uri uri, double deviceLatitude, double deviceLongitude, Bitmap bitmap) {
        // A null bitmap queues nothing.
        if (bitmap != null) {
            double lat = 0;
            double lng = 0;
            Pair<Double, Double> latLng = LocationHelper.getPositionFromUri(mContext, uri);
            if (latLng != null && latLng.first != null) {
                lat = latLng.first;
            }
            if (latLng != null && latLng.second != null) {
                lng = latLng.second;
            }

            // Fall back to the device position when the image has no location
            if (lat == 0 || lng == 0) {
                // If either coordinate is zero, both are replaced. For example, an image at (40.4,
                // 0.0) takes the device's latitude and longitude.
                lat = deviceLatitude;
                lng = deviceLongitude;
            }
            // The file is built from the album's getCalidadValue and the chosen coordinates; a
            // null holder means nothing is queued.
            ImageHolder holder = ImageUtils.getImageHolderForUploadGalleryPhoto(mView.getBaseActivityReference(),
                    bitmap, mView.getSession().getAlbum().getCalidadValue(), lat, lng);

            if (holder != null) {
                UploadManager.addUpload(mContext, mView.getSession().getAlbumCode(), holder.getFile(), holder.getOrientation());
            }
        }
    }
}
