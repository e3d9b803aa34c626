package net.wellavik.android.wedshoots.camera.video.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Written for this build: the seek bar of the video trimmer that picks the frame shown; its thumb
 * size sets the margins of the time line.
 */
public class ThumbSeekBar extends AppCompatSeekBar {

    public ThumbSeekBar(Context context) {
        super(context);
    }

    public ThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable getSeekBarThumb() {
        return getThumb();
    }
}
