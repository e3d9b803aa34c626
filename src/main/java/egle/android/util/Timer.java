/*
 * Written for this build in place of the missing utility library egle.android.* (not in the tree).
 * Only the members the legacy module calls; behaviour worked out from its callers.
 */
package egle.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls a listener on the main thread after an interval: once when single-shot, otherwise every
 * interval. Example: new Timer(ms -> showComments()), setSingleShot(true), start(250) calls
 * showComments() once, 250 ms later.
 */
public class Timer {

    /**
     * Called on the main thread when the interval has passed.
     */
    public interface OnTimerListener {
        /**
         * @param ms The interval of the timer, in milliseconds
         */
        void onTimer(long ms);
    }

    private final OnTimerListener listener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Repeating unless set otherwise.
     */
    private boolean singleShot = false;

    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!singleShot) {
                handler.postDelayed(this, interval);
            }
            listener.onTimer(interval);
        }
    };

    public Timer(OnTimerListener listener) {
        this.listener = listener;
    }

    public void setSingleShot(boolean singleShot) {
        this.singleShot = singleShot;
    }

    /**
     * Starts (or restarts) the timer.
     *
     * @param ms Interval in milliseconds
     */
    public void start(long ms) {
        handler.removeCallbacks(tick);
        interval = ms;
        handler.postDelayed(tick, ms);
    }
}
