/*
 * Makes the avatar change depend on camera and external-storage write permissions. With both
 * already granted it calls requestChangeAvatar at once. Otherwise it asks for them under its own
 * request code, and the activity forwards the result back here.
 */
package net.wellavik.android.wedshoots.presentation;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditUserProfileActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTCHANGEAVATAR = 9;

    private static final String[] PERMISSION_REQUESTCHANGEAVATAR = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private EditUserProfileActivityPermissionsDispatcher() {
    }

    static void requestChangeAvatarWithPermissionCheck(EditUserProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCHANGEAVATAR)) {
            target.requestChangeAvatar();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCHANGEAVATAR, REQUEST_REQUESTCHANGEAVATAR);
        }
    }

    static void onRequestPermissionsResult(EditUserProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCHANGEAVATAR:
                // Full grants continue the flow. A denial where no rationale may be shown is
                // treated as never ask again, and a denial where a rationale is still possible
                // does nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestChangeAvatar();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCHANGEAVATAR)) {
                    target.onNeverAskAgainCamera();
                }
                break;
            default:
                break;
        }
    }
}
