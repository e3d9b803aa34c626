package net.wellavik.android.wedshoots.download.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import net.wellavik.android.wedshoots.download.DownloadAlbum;
import net.wellavik.android.wedshoots.download.data.DownloadAlbumItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Written for this build: helpers of the album download. Items are saved, like the single
 * downloads of the photo viewer, in the public Downloads folder, in a folder named
 * "album name (album date)", each file named by its photo id (".mp4" for videos, ".jpg" else).
 */
public class DownloadAlbumUtils {

    private static final int BUFFER_SIZE = 8192;

    /**
     * Writes a downloaded item to its file and adds it to the media store.
     *
     * @return True when the whole item was written
     */
    public static boolean writeResponseBodyToDisk(Context context, ResponseBody body, DownloadAlbumItem item) {
        @SuppressWarnings("deprecation")
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File directory = new File(downloads, item.getAlbumName() + " (" + item.getAlbumDate() + ")");
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(DownloadAlbum.Log.TAG, "DownloadAlbumUtils: can't create " + directory.getPath());
            return false;
        }
        String extension = "1".equals(item.getType()) ? ".mp4" : ".jpg";
        File file = new File(directory, item.getPhotoId() + extension);

        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            Log.e(DownloadAlbum.Log.TAG, "DownloadAlbumUtils: write failed for item " + item.getPhotoId() + ": " + e.getMessage());
            file.delete();
            return false;
        }

        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    /**
     * Logs how much memory the device and the app have.
     */
    public static void printMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            Log.d(DownloadAlbum.Log.TAG, "Memory: available " + memoryInfo.availMem + " of " + memoryInfo.totalMem
                    + ", low " + memoryInfo.lowMemory);
        }
        Runtime runtime = Runtime.getRuntime();
        Log.d(DownloadAlbum.Log.TAG, "Heap: used " + (runtime.totalMemory() - runtime.freeMemory()) + " of max " + runtime.maxMemory());
    }
}
