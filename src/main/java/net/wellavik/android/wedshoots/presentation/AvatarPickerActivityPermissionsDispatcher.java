/*
 * Calls uploadAvatar on an AvatarPickerActivity right away when external storage write permission
 * is held, and otherwise asks for it under request code 2. onRequestPermissionsResult, fed by the
 * activity, retries uploadAvatar only for that code and only when the grant results verify; a
 * denial does nothing.
 */
package net.wellavik.android.wedshoots.presentation;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AvatarPickerActivityPermissionsDispatcher {
  private static final int REQUEST_UPLOADAVATAR = 2;

  private static final String[] PERMISSION_UPLOADAVATAR = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private AvatarPickerActivityPermissionsDispatcher() {
  }

  static void uploadAvatarWithPermissionCheck(AvatarPickerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPLOADAVATAR)) {
      target.uploadAvatar();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_UPLOADAVATAR, REQUEST_UPLOADAVATAR);
    }
  }

  static void onRequestPermissionsResult(AvatarPickerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_UPLOADAVATAR:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.uploadAvatar();
        }
      break;
      default:
      break;
    }
  }
}
