package net.wellavik.android.wedshoots.util;

import android.net.Uri;

import java.util.List;

public class WedshootsUriHelper {

    public static final String SCHEME = "wedshoots";
    public static final String SECTION_ACTIVITY = "activity";
    public static final String SECTION_SHARE = "share";
    public static final String SECTION_PHOTOS = "photos";
    public static final String LOCKED = "locked";
    public static final String SHOW_COMMENTS = "comments";

    public static boolean isCustomSchemeURL(Uri uri) {
        return (uri != null) && SCHEME.equals(uri.getScheme());
    }

    /**
     * Returns null for a null URI or any other scheme.
     */
    public static String getAlbumCode(Uri uri) {
        return isCustomSchemeURL(uri) ? uri.getAuthority() : null;
    }

    /**
     * The first path segment. Returns null when there is no album code or no path.
     */
    public static String getSection(Uri uri) {
        if (getAlbumCode(uri) != null) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() > 0) {
                return pathSegments.get(0);
            }
        }
        return null;
    }

    public static String getPhotoId(Uri uri) {
        String section = getSection(uri);
        if (SECTION_PHOTOS.equals(section)) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() > 1) {
                return pathSegments.get(1);
            }
        }
        return null;
    }

    public static boolean shouldShowComments(Uri uri) {
        String photoId = getPhotoId(uri);
        boolean shouldShowComments = false;
        if (photoId != null) {
            shouldShowComments = SHOW_COMMENTS.equals(uri.getLastPathSegment());
        }
        return shouldShowComments;
    }

}
