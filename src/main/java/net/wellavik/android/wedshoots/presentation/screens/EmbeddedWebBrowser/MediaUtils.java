package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import android.net.Uri;
import android.provider.DocumentsContract;

import net.wellavik.android.wedshoots.camera.video.utils.media.MediaHelper;

/**
 * Written for this build: tells whether a picked uri is a document of a provider whose file path
 * has to be looked up (see MediaUriParser).
 */
public class MediaUtils {

    public static boolean isExternalStorageDocument(Uri uri) {
        return MediaHelper.isExternalStorageDocument(uri);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return MediaHelper.isDownloadsDocument(uri);
    }

    public static boolean isMediaDocument(Uri uri) {
        return MediaHelper.isMediaDocument(uri);
    }

    /**
     * @return True for a uri of the documents framework (any provider)
     */
    public static boolean isDocument(Uri uri) {
        return uri != null && uri.getPath() != null && uri.getPathSegments().contains("document");
    }
}
