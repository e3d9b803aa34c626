/*
 * Classifies a content uri by comparing its authority with fixed provider authority strings; the
 * methods share no state and only read uri.getAuthority().
 */
package net.wellavik.android.wedshoots.camera.video.utils.media;

import android.net.Uri;

/**
 * Written for this build: tells which provider a content uri comes from.
 */
public class MediaHelper {

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        String authority = uri.getAuthority();
        return "com.google.android.apps.photos.content".equals(authority)
                || "com.google.android.apps.photos.contentprovider".equals(authority);
    }

    public static boolean isGoogleDrive(Uri uri) {
        String authority = uri.getAuthority();
        // Unlike the exact matches above, this is a prefix match, so any authority beginning with
        // that string counts; the null check is needed because startsWith would throw on a null
        // authority, while the literal-first equals calls above just return false.
        return authority != null && authority.startsWith("com.google.android.apps.docs.storage");
    }
}
