/*
 * Gates the photo and video openings of GalleryCategoryActivity behind the storage read
 * permission. Each check method opens at once when the permission is held; otherwise it requests
 * it with its own code, 11 for photos or 12 for videos. The activity forwards the answer here. A
 * grant repeats the matching open, and a refusal with no rationale to show triggers the
 * never-ask-again alert.
 */
package net.wellavik.android.wedshoots.camera.views;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GalleryCategoryActivityPermissionsDispatcher {
    private static final int REQUEST_MANAGEOPENPHOTOS = 11;

    /**
     * Both arrays hold the same permission, but the separate codes decide which open is resumed
     * once the answer arrives.
     */
    private static final String[] PERMISSION_MANAGEOPENPHOTOS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_MANAGEOPENVIDEOS = 12;

    private static final String[] PERMISSION_MANAGEOPENVIDEOS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private GalleryCategoryActivityPermissionsDispatcher() {
    }

    static void manageOpenPhotosWithPermissionCheck(GalleryCategoryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MANAGEOPENPHOTOS)) {
            target.manageOpenPhotos();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_MANAGEOPENPHOTOS, REQUEST_MANAGEOPENPHOTOS);
        }
    }

    static void manageOpenVideosWithPermissionCheck(GalleryCategoryActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MANAGEOPENVIDEOS)) {
            target.manageOpenVideos();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_MANAGEOPENVIDEOS, REQUEST_MANAGEOPENVIDEOS);
        }
    }

    static void onRequestPermissionsResult(GalleryCategoryActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MANAGEOPENPHOTOS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.manageOpenPhotos();
                } else {
                    // An ordinary denial, where a rationale could still be shown, ends here with
                    // no callback; photos and videos both use the camera-named alert.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MANAGEOPENPHOTOS)) {
                        target.onNeverAskAgainCamera();
                    }
                }
                break;
            case REQUEST_MANAGEOPENVIDEOS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.manageOpenVideos();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MANAGEOPENVIDEOS)) {
                        target.onNeverAskAgainCamera();
                    }
                }
                break;
            // Unknown codes fall through, so other permission requests made by the activity are
            // not acted on here.
            default:
                break;
        }
    }
}
