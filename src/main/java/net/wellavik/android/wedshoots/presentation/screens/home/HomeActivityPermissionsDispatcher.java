/*
 * Guards two HomeActivity actions behind runtime permissions. Each entry point runs its action at
 * once when every permission is already held; otherwise it asks the system under its own request
 * code. The activity has to forward its permission result here, where the request code picks the
 * case. The download request's holder and photo id are parked in a static pending request, so the
 * dialog can be shown once the grant arrives. The camera needs no arguments, so it is simply
 * opened on a grant.
 */
package net.wellavik.android.wedshoots.presentation.screens.home;

import androidx.core.app.ActivityCompat;

import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Written for this build in the form the PermissionsDispatcher processor generates for
 * HomeActivity: the photo download needs storage writing; the camera needs the camera and storage
 * writing, and a permanent denial of those calls onNeverAskAgainCameraAndWriteExternalStorage.
 */
final class HomeActivityPermissionsDispatcher {
    /**
     * The two request codes must differ, since onRequestPermissionsResult tells the cases apart
     * only by code.
     */
    private static final int REQUEST_SHOWDOWNLOADPHOTODIALOG = 4;

    private static final String[] PERMISSION_SHOWDOWNLOADPHOTODIALOG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static and single, so a second download request made before the answer replaces the first.
     */
    private static GrantableRequest PENDING_SHOWDOWNLOADPHOTODIALOG;

    private static final int REQUEST_OPENCAMERA = 5;

    private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private HomeActivityPermissionsDispatcher() {
    }

    static void showDownloadPhotoDialogWithPermissionCheck(HomeActivity target, HolderMediaTableList holder, String photoId) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWDOWNLOADPHOTODIALOG)) {
            target.showDownloadPhotoDialog(holder, photoId);
        } else {
            PENDING_SHOWDOWNLOADPHOTODIALOG = new HomeActivityShowDownloadPhotoDialogPermissionRequest(target, holder, photoId);
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWDOWNLOADPHOTODIALOG, REQUEST_SHOWDOWNLOADPHOTODIALOG);
        }
    }

    static void openCameraWithPermissionCheck(HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWDOWNLOADPHOTODIALOG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWDOWNLOADPHOTODIALOG != null) {
                        PENDING_SHOWDOWNLOADPHOTODIALOG.grant();
                    }
                }
                // Cleared whether or not the grant came, so a later result can't replay an old
                // request.
                PENDING_SHOWDOWNLOADPHOTODIALOG = null;
                break;
            case REQUEST_OPENCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENCAMERA)) {
                    target.onNeverAskAgainCameraAndWriteExternalStorage();
                }
                break;
            default:
                break;
        }
    }

    private static final class HomeActivityShowDownloadPhotoDialogPermissionRequest implements GrantableRequest {
        /**
         * The activity is held weakly so a waiting request doesn't keep it alive. If it is gone,
         * grant and proceed do nothing.
         */
        private final WeakReference<HomeActivity> weakTarget;

        private final HolderMediaTableList holder;

        private final String photoId;

        private HomeActivityShowDownloadPhotoDialogPermissionRequest(HomeActivity target, HolderMediaTableList holder, String photoId) {
            this.weakTarget = new WeakReference<HomeActivity>(target);
            this.holder = holder;
            this.photoId = photoId;
        }

        @Override
        public void proceed() {
            HomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWDOWNLOADPHOTODIALOG, REQUEST_SHOWDOWNLOADPHOTODIALOG);
        }

        @Override
        public void grant() {
            HomeActivity target = weakTarget.get();
            if (target == null) return;
            target.showDownloadPhotoDialog(holder, photoId);
        }

        @Override
        public void cancel() {
        }
    }
}
