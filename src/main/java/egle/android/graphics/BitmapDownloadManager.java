/*
 * Written for this build in place of the missing utility library egle.android.* (not in the tree).
 * Only the members the legacy module calls; behaviour worked out from its callers.
 */
package egle.android.graphics;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads bitmaps by URL in the background and hands them to BitmapConsumers on the main thread.
 *
 * One instance per process (getInstance). Downloaded bitmaps are kept in a memory cache (an LRU of
 * an eighth of the app's memory class); a request for a cached URL is answered at once, in the
 * calling thread. Requests for a URL already being downloaded wait for that download instead of
 * starting another. A failed download (no connection, HTTP error, not an image) is answered with a
 * null bitmap.
 *
 * Consumers get the URL with the bitmap, since list rows are recycled: they compare it with the
 * URL they show now and drop results for another one.
 */
public class BitmapDownloadManager {

    /**
     * Receives a requested bitmap, on the main thread.
     */
    public interface BitmapConsumer {
        /**
         * @param url    The requested URL
         * @param bitmap The bitmap, or null when it could not be downloaded or decoded
         */
        void onBitmapAvailable(URL url, Bitmap bitmap);
    }

    private static final int TIMEOUT = 30000;

    private static final int DOWNLOAD_THREADS = 4;

    private static BitmapDownloadManager instance = null;

    private final LruCache<String, Bitmap> cache;

    /**
     * Consumers waiting for each URL being downloaded, by URL text. Touched on the main thread
     * only.
     */
    private final Map<String, List<BitmapConsumer>> pending = new HashMap<String, List<BitmapConsumer>>();

    private final ExecutorService executor = Executors.newFixedThreadPool(DOWNLOAD_THREADS);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BitmapDownloadManager(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int cacheBytes = activityManager.getMemoryClass() * 1024 * 1024 / 8;

        cache = new LruCache<String, Bitmap>(cacheBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * @param context Any context; the application context is used
     * @return The shared instance
     */
    public static synchronized BitmapDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Requests the bitmap at url. Call on the main thread.
     *
     * @param url      URL of the image
     * @param useCache True to answer from the memory cache when possible and to keep the
     *                 downloaded bitmap there
     * @param consumer Receives the bitmap (or null) on the main thread
     */
    public void requestBitmap(final URL url, final boolean useCache, BitmapConsumer consumer) {
        // No URL: answered as a failed download.
        if (url == null) {
            consumer.onBitmapAvailable(null, null);
            return;
        }
        final String key = url.toExternalForm();

        if (useCache) {
            Bitmap cached = cache.get(key);
            if (cached != null) {
                consumer.onBitmapAvailable(url, cached);
                return;
            }
        }

        List<BitmapConsumer> waiting = pending.get(key);
        if (waiting != null) {
            waiting.add(consumer);
            return;
        }
        waiting = new ArrayList<BitmapConsumer>();
        waiting.add(consumer);
        pending.put(key, waiting);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null && useCache) {
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<BitmapConsumer> consumers = pending.remove(key);
                        if (consumers != null) {
                            for (BitmapConsumer waitingConsumer : consumers) {
                                waitingConsumer.onBitmapAvailable(url, bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs in a download thread.
     *
     * @return The decoded bitmap, or null on any failure
     */
    private static Bitmap download(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoInput(true);

            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
