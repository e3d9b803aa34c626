/*
 * Queues a photo or video download into a per-album folder under the public Downloads directory
 * through the system DownloadManager. The type string picks both the URL and the extension. "0" is
 * a photo whose URL goes through Utils.addIdPhoneToUrlDownload, "1" is a video saved as .mp4, and
 * any other value uses the raw URL with .jpg.
 */
package net.wellavik.android.wedshoots.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class MediaUtils {

    public static void downloadItemInAlbumFolder(final Context context,
                                                 final String albumTitle,
                                                 final String photographerName,
                                                 final String fileName,
                                                 final String type,
                                                 final String url) {
        // Nothing happens unless this check returns true.
        final boolean isDownloadManagerEnable = DownloadManagerResolver.resolve(context);

        if (isDownloadManagerEnable) {
            final Uri uri;
            if ("0".equals(type)) {
                uri = getDownloadPhotoUriWithIdPhone(context, url);
            } else {
                uri = getDownloadVideoUri(url);
            }
            // A null url leaves uri null and ends without queuing anything.
            if (uri == null) {
                return;
            }

            try {
                // E.g. album "Party" by "Studio" with file name "42" and type "0" gives "Party
                // (Studio)/42.jpg" under Downloads.
                final String folderName = albumTitle + " (" + photographerName + ")";
                final boolean isVideo = "1".equals(type);
                final String fileNameWithExtension = fileName + (isVideo ? ".mp4" : ".jpg");

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);

                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + "/" + fileNameWithExtension);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                downloadManager.enqueue(request);
            } catch (Throwable e) {
                // Errors while building or queuing the request are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    private static Uri getDownloadPhotoUriWithIdPhone(final Context context, final String url) {
        return (url == null) ? null : Uri.parse(Utils.addIdPhoneToUrlDownload(context, url));
    }

    private static Uri getDownloadVideoUri(final String url) {
        return (url == null) ? null : Uri.parse(url);
    }
}
