package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView 2.x (the library is not served here): an ImageView that scales by pinch
 * and by setScale, through its {@link PhotoViewAttacher}. Only the members the app calls.
 */
public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        attacher = new PhotoViewAttacher(this);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /**
     * As in the library, a click listener is run by the attacher on a confirmed single tap, since
     * the attacher takes all touches.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        attacher.setOnClickListener(listener);
    }

    public float getMinimumScale() {
        return attacher.getMinimumScale();
    }

    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    public void setScale(float scale, boolean animate) {
        attacher.setScale(scale, animate);
    }
}
