/*
 * Holder for a media cell in the album table, loading its image through three paths: ImageLoaderKt
 * with callbacks, a BitmapDownloadManager consumer, and the result of an async thumbnail task. The
 * image-loader drawable success and the bitmap consumer hide the progress bar and the dark
 * overlay. A loader error hides the progress bar but leaves the overlay visible. The two callback
 * paths compare results with the holder's current photoURL or uploadId, so a reused cell ignores
 * results meant for an earlier item.
 */
package net.wellavik.android.wedshoots.widget.holders;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import egle.android.graphics.BitmapDownloadManager;
import egle.android.util.ResultAsyncTask;

import java.net.URL;

import net.wellavik.android.wedshoots.camera.widgets.UploadProgressView;
import net.wellavik.android.wedshoots.util.ImageLoaderCallback;
import net.wellavik.android.wedshoots.util.ImageLoaderKt;
import net.wellavik.android.wedshoots.util.ImageViewScale;
import net.wellavik.android.wedshoots.util.ImageViewSize;
import net.wellavik.android.wedshoots.util.ImageViewTarget;
import net.wellavik.android.wedshoots.widget.AlbumPhotosAdapterThumbnailer;
import net.wellavik.libraries.android.extensions.ContextKt;

public class HolderMediaTable extends HolderMediaBase implements BitmapDownloadManager.BitmapConsumer, ResultAsyncTask.OnResultListener<Bitmap>   {
    public URL photoURL;
    public ImageView photoImageView;
    public String photoId;
    public String userId;
    public UploadProgressView uploadProgressView;
    public int positionInTable;
    public View darkView;
    public String urlShare;
    /**
     * -1 when the cell is not tied to an upload; it is compared against the finished thumbnailer's
     * uploadId.
     */
    public int uploadId = -1;



    /**
     * Leaves the progress bar hidden and the dark overlay visible; the checks skip visibility
     * calls that would change nothing.
     */
    private void dismissLoader() {
        if (getProgressBar().getVisibility() != View.GONE) {
            hideProgressBar();
        }
        if (darkView.getVisibility() != View.VISIBLE) {
            darkView.setVisibility(View.VISIBLE);
        }
    }
    public void downloadBitmapAndShow(int sizeImageGlide) {

        // Square target, the same number of pixels for width and height.
        ImageViewSize size = new ImageViewSize(sizeImageGlide,sizeImageGlide);


        // photoURL must be set, since toString on null throws. The image is center-cropped into
        // the square.
        ImageLoaderKt.load(photoImageView,photoURL.toString(),null,null, ImageViewScale.CenterCrop,size,  null,
                ImageViewTarget.DrawableThumbnail, new ImageLoaderCallback() {
                    @Override
                    public void loadResourceSuccess(Bitmap bitmap) {
                        // nothing
                    }

                    @Override
                    public void loadResourceSuccess(Drawable resource) {
                        // Only the drawable overload clears the loader; the bitmap overload above
                        // does nothing.
                        hideProgressBar();
                        darkView.setVisibility(View.GONE);
                    }

                    @Override
                    public void loadResourceCleared() {
                        // nothing
                    }

                    @Override
                    public void loadResourceError() {
                        // On failure the overlay stays visible over the cell.
                        dismissLoader();
                    }
                });

    }

    @Override
    public void onBitmapAvailable(final URL url, final Bitmap photo) {
        if (url != null && url.equals(this.photoURL)) {

            // Glide loads only when ContextKt.isValid accepts the view's context; otherwise the
            // progress bar and overlay stay as they were.
            boolean isValid = ContextKt.isValid(photoImageView.getContext());
            if(isValid) {
                Glide.with(photoImageView).load(photo).into(photoImageView);
                hideProgressBar();

                darkView.setVisibility(View.GONE);
            }

        }
    }




    @Override
    public void onResult(ResultAsyncTask<Bitmap> task, Bitmap photo)
    {
        // Current task
        final AlbumPhotosAdapterThumbnailer albumTask = (AlbumPhotosAdapterThumbnailer) task;

        // Matching uploadId keeps another upload's thumbnail out of a reused cell. Unlike
        // onBitmapAvailable, this path leaves the progress bar and overlay untouched.
        if (uploadId == albumTask.uploadId) {
            boolean isValid = ContextKt.isValid(photoImageView.getContext());
            if(isValid) {
                Glide.with(photoImageView).load(photo).into(photoImageView);
            }
        }
    }
}
