package net.wellavik.android.wedshoots.widget.collage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Written for this build: a text written over the photo in the photo editor; it can be moved,
 * scaled and rotated with a MultiTouchListener.
 */
public class CollageEditText extends AppCompatEditText {

    public CollageEditText(Context context) {
        super(context);
    }

    public CollageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
