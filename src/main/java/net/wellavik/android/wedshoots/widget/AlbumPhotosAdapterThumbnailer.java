/*
 * A Thumbnailer that keeps its source URI as filePath and carries a public upload id field for
 * callers to set and read.
 */
package net.wellavik.android.wedshoots.widget;

import android.graphics.Bitmap;

import egle.android.graphics.Thumbnailer;
import egle.android.util.ResultAsyncTask;

public class AlbumPhotosAdapterThumbnailer extends Thumbnailer {

    public int uploadId;
    public String filePath;

    public AlbumPhotosAdapterThumbnailer(String uri, int size, ResultAsyncTask.OnResultListener<Bitmap> listener) {
        super(uri, size, listener);
        filePath = uri;
    }
    
}
