/*
 * Page holder for the photo pager; it adds a full image view and thumbnail dimensions to the
 * shared media-holder state. As a bitmap consumer it hides the loader and shows whatever bitmap
 * arrives. The detail video delegate uses the thumbnail size to scale the player and starts
 * playback only when both sides are above zero.
 */
package net.wellavik.android.wedshoots.widget.holders;

import android.graphics.Bitmap;
import android.widget.ImageView;

import egle.android.graphics.BitmapDownloadManager;

import java.net.URL;

public class HolderMediaAlbumPhotoPager extends HolderMediaBase implements BitmapDownloadManager.BitmapConsumer {
    public ImageView imageView;

    /**
     * There is no URL check here, so any delivered bitmap, including null, replaces the current
     * image.
     */
    @Override
    public void onBitmapAvailable(final URL url, final Bitmap photo) {
        hideProgressBar();

        imageView.setImageBitmap(photo);
    }


    /**
     * Zero until set, and a zero value keeps the detail delegate from starting the video.
     */
    private int mThumbnailWidth = 0;
    private int mThumbnailHeight = 0;
    private String photoId;


    public int getThumbnailHeight() {
        return mThumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.mThumbnailHeight = thumbnailHeight;
    }

    public int getThumbnailWidth() {
        return mThumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.mThumbnailWidth = thumbnailWidth;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
