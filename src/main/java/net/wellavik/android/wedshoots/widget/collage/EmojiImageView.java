package net.wellavik.android.wedshoots.widget.collage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Written for this build: an emoji put over the photo in the photo editor; it can be moved,
 * scaled and rotated with a MultiTouchListener.
 */
public class EmojiImageView extends AppCompatImageView {

    public EmojiImageView(Context context) {
        super(context);
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
