/*
 * Runs two storage actions of the activity behind a permission check. Each WithPermissionCheck
 * method calls its action at once if both permissions are already held; otherwise it asks the
 * system using its own request code. The activity must pass its permission result callback to
 * onRequestPermissionsResult, which runs the matching action only if verifyPermissions accepts the
 * grant results. If onDownload is refused and no rationale would be shown, onNeverAskAgainStorage
 * is called; a refused downloadAlbum does nothing.
 */
package net.wellavik.android.wedshoots.download;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Written for this build in the form the PermissionsDispatcher processor generates for
 * DownloadAlbumActivity's @NeedsPermission methods: each runs once its permissions are granted;
 * a permanent denial of onDownload's permissions calls onNeverAskAgainStorage.
 */
final class DownloadAlbumActivityPermissionsDispatcher {
    /**
     * Request codes 2 and 3 must differ so that each result can be matched to its action.
     */
    private static final int REQUEST_ONDOWNLOAD = 2;

    private static final String[] PERMISSION_ONDOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_DOWNLOADALBUM = 3;

    private static final String[] PERMISSION_DOWNLOADALBUM = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private DownloadAlbumActivityPermissionsDispatcher() {
    }

    static void onDownloadWithPermissionCheck(DownloadAlbumActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONDOWNLOAD)) {
            target.onDownload();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONDOWNLOAD, REQUEST_ONDOWNLOAD);
        }
    }

    static void downloadAlbumWithPermissionCheck(DownloadAlbumActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADALBUM)) {
            target.downloadAlbum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADALBUM, REQUEST_DOWNLOADALBUM);
        }
    }

    static void onRequestPermissionsResult(DownloadAlbumActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONDOWNLOAD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onDownload();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONDOWNLOAD)) {
                    target.onNeverAskAgainStorage();
                }
                break;
            case REQUEST_DOWNLOADALBUM:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downloadAlbum();
                }
                break;
            default:
                break;
        }
    }
}
