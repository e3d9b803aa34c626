/*
 * Builds the path of the app's public folder on external storage, named by a string resource, and
 * checks whether external storage is mounted for read and write.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.wellavik.android.wedshoots.R;

public class FileUtils {

    public static File getApplicationPublicDirectory(Context context) {
        // Only builds the File path; no directory is created here.
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.public_directory_name));
    }

    public static boolean isExternalMediaMounted() {
        String state = Environment.getExternalStorageState();
        boolean res = false;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            res = true;
        }
        return res;
    }

}
