/*
 * Written for this build in place of the missing utility library egle.android.* (not in the tree).
 * Only the members the legacy module calls; behaviour worked out from its callers.
 */
package egle.android.util;

import android.os.AsyncTask;

/**
 * An AsyncTask that runs doInBackground off the main thread and hands its result to an
 * OnResultListener on the main thread.
 *
 * Subclasses implement doInBackground(Void...). Progress is reported as Integer values through
 * publishProgress (UploadJPEGFileMethod sends the percent sent so far).
 *
 * A cancelled task (cancel(boolean)) does not call the listener: AsyncTask then calls onCancelled
 * instead of onPostExecute, so a caller that replaced a running request never sees the old result.
 *
 * @param <T> Type of the result
 */
public abstract class ResultAsyncTask<T> extends AsyncTask<Void, Integer, T> {

    /**
     * Receives the result of a finished task, on the main thread.
     *
     * @param <T> Type of the result
     */
    public interface OnResultListener<T> {
        /**
         * @param task   The task that finished
         * @param result Its result
         */
        void onResult(ResultAsyncTask<T> task, T result);
    }

    /**
     * Listener of the result. May be null (DownloadAlbum is started without one).
     */
    private OnResultListener<T> onResultListener;

    public ResultAsyncTask(OnResultListener<T> onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnResultListener(OnResultListener<T> onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Starts the task. Tasks run side by side on AsyncTask's thread pool, so a long request (an
     * upload waits up to 120 s) does not hold back the other requests and inserts of the app.
     * Must be called on the main thread, once per task.
     *
     * @return This task
     */
    public final ResultAsyncTask<T> execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    /**
     * Delivers the result to the listener, if any, on the main thread.
     */
    @Override
    protected void onPostExecute(T result) {
        if (onResultListener != null) {
            onResultListener.onResult(this, result);
        }
    }
}
