package com.pedromassango.doubleclick;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for DoubleClick (the library is not served here): a click listener that tells one
 * click from two. A second click within the interval is a double click; otherwise the single
 * click is reported when the interval ends.
 */
public class DoubleClick implements View.OnClickListener {

    private static final long INTERVAL = 200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DoubleClickListener listener;
    private Runnable pendingSingleClick;

    public DoubleClick(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View view) {
        if (pendingSingleClick != null) {
            handler.removeCallbacks(pendingSingleClick);
            pendingSingleClick = null;
            listener.onDoubleClick(view);
            return;
        }
        pendingSingleClick = new Runnable() {
            @Override
            public void run() {
                pendingSingleClick = null;
                listener.onSingleClick(view);
            }
        };
        handler.postDelayed(pendingSingleClick, INTERVAL);
    }
}
