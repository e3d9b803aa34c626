/*
 * Written for this build in place of the video-trimmer library class of the same name (not in the
 * tree). Only the members the legacy module calls.
 */
package net.wellavik.android.wedshoots.camera.video.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs tasks on the UI thread. Every task is posted to the main looper (also when the caller is
 * already on it), so tasks run in the order they were posted. A task is queued under an id, and
 * cancelAll(id) drops the tasks of that id that have not run yet.
 */
public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadExecutor() {
    }

    /**
     * @param id    Id the task is queued under (used by cancelAll)
     * @param task  Task to run on the UI thread
     * @param delay Milliseconds to wait before running it
     */
    public static void runTask(String id, Runnable task, long delay) {
        HANDLER.postAtTime(task, id, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Drops the tasks queued under the given id that have not run yet.
     */
    public static void cancelAll(String id) {
        HANDLER.removeCallbacksAndMessages(id);
    }
}
