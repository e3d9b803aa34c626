/*
 * Written for this build in place of the missing utility library egle.android.* (not in the tree).
 * Only the members the legacy module calls; behaviour worked out from its callers.
 */
package egle.android.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import egle.android.util.ResultAsyncTask;

/**
 * Makes a square thumbnail of size x size pixels from an image file, off the main thread, and hands
 * it to the listener on the main thread (null when the file can't be decoded).
 *
 * The file is decoded with the largest power-of-two subsampling that keeps its shorter side at
 * least size pixels, then centre-cropped and scaled to the square.
 */
public class Thumbnailer extends ResultAsyncTask<Bitmap> {

    private final String uri;

    private final int size;

    /**
     * @param uri      Path of the image file (the legacy module passes the absolute path of a
     *                 pending upload)
     * @param size     Side of the square thumbnail, in pixels
     * @param listener Listener of the thumbnail
     */
    public Thumbnailer(String uri, int size, OnResultListener<Bitmap> listener) {
        super(listener);
        this.uri = uri;
        this.size = size;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int shorterSide = Math.min(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (shorterSide / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        if (bitmap == null) {
            return null;
        }

        return ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
