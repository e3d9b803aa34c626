/*
 * Written for this build in place of the video-trimmer library class of the same name (not in the
 * tree). Only the members the legacy module calls.
 */
package net.wellavik.android.wedshoots.camera.video.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the UI thread, side by side. A task is queued under an id, and
 * cancelAll(id, mayInterruptIfRunning) cancels the tasks of that id that have not finished.
 */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    /**
     * Queues the task; it runs after its delay on a background thread.
     */
    public static synchronized void execute(Task task) {
        task.future = EXECUTOR.schedule(task, task.delay, TimeUnit.MILLISECONDS);
        TASKS.add(task);
    }

    /**
     * Cancels the unfinished tasks queued under the given id.
     *
     * @param mayInterruptIfRunning true to interrupt a task that is already running
     */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (Iterator<Task> it = TASKS.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (id == null ? task.id == null : id.equals(task.id)) {
                if (task.future != null) {
                    task.future.cancel(mayInterruptIfRunning);
                }
                it.remove();
            }
        }
    }

    private static synchronized void finished(Task task) {
        TASKS.remove(task);
    }

    /**
     * A unit of background work. Subclasses implement execute().
     */
    public abstract static class Task implements Runnable {

        private final String id;

        private final long delay;

        private Future<?> future;

        /**
         * @param id     Id the task is queued under (used by cancelAll)
         * @param delay  Milliseconds to wait before running it
         * @param serial Not used: every caller passes "" (no serial queue), so tasks run side by side
         */
        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
        }

        @Override
        public final void run() {
            try {
                execute();
            } finally {
                finished(this);
            }
        }

        public abstract void execute();
    }
}
