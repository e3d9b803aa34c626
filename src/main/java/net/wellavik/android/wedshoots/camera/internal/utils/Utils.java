/*
 * Static helpers for screen and file handling: finding the device's natural orientation from the
 * current rotation and configuration, looking up a MIME type from a path's extension, and
 * converting dp to pixels using the display metrics.
 */
package net.wellavik.android.wedshoots.camera.internal.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

public class Utils {

    public static int getDeviceDefaultOrientation(Context mContext) {

        WindowManager windowManager =  (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int orientation = Configuration.ORIENTATION_UNDEFINED;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        Configuration config = mContext.getResources().getConfiguration();

        // The natural orientation is landscape when the configuration is landscape at rotation 0
        // or 180, or portrait at 90 or 270. For example, a landscape-natural tablet held upright
        // reports rotation 90 and portrait. Every other combination, including an undefined
        // configuration orientation, gives portrait.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE) || ((rotation == Surface.ROTATION_90 ||
                rotation == Surface.ROTATION_270) &&
                config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        return orientation;
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Stays empty when neither attempt finds an extension; the MimeTypeMap lookup itself
        // returns null for an unknown extension.
        String type = "";
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            // Retries with all whitespace removed, because getFileExtensionFromUrl can find no
            // extension in a path that contains spaces; "my clip.mp4" is retried as "myclip.mp4".
            extension = MimeTypeMap.getFileExtensionFromUrl(url.replaceAll("\\s+", ""));
            if (!TextUtils.isEmpty(extension)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }
        return type;
    }

    public static int convertDipToPixels(Context context, int dips)
    {
        // The cast truncates toward zero, so 1 dp at density 1.5 gives 1 pixel, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

}
