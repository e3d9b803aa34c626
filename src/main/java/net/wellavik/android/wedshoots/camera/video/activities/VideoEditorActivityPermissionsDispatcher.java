/*
 * Checks and requests read-external-storage permission for VideoEditorActivity and routes the
 * outcome to its handlers. Granted leads to manageOpenFile. A refusal with no rationale to show
 * leads to onNeverAskAgainGallery, and any other refusal leads to
 * onPermissionDeniedReadExternalStorage.
 */
package net.wellavik.android.wedshoots.camera.video.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class VideoEditorActivityPermissionsDispatcher {
  /**
   * Request code that links the permission answer back to this check; answers with any other code
   * are ignored.
   */
  private static final int REQUEST_MANAGEOPENFILE = 21;

  private static final String[] PERMISSION_MANAGEOPENFILE = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private VideoEditorActivityPermissionsDispatcher() {
  }

  static void manageOpenFileWithPermissionCheck(VideoEditorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MANAGEOPENFILE)) {
      target.manageOpenFile();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MANAGEOPENFILE, REQUEST_MANAGEOPENFILE);
    }
  }

  static void onRequestPermissionsResult(VideoEditorActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MANAGEOPENFILE:
        // True only when every requested permission was granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.manageOpenFile();
        } else {
          // After a refusal, no rationale is offered once the user has chosen not to be asked
          // again, so that case takes the never-ask-again path.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MANAGEOPENFILE)) {
            target.onNeverAskAgainGallery();
          } else {
            target.onPermissionDeniedReadExternalStorage();
          }
        }
        break;
      default:
        break;
    }
  }
}
