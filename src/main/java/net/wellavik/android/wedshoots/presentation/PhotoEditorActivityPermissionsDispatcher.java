/*
 * Guards PhotoEditorActivity's save action behind the storage-write permission. The activity calls
 * the check method instead of saving directly. It must also forward its permission results to
 * onRequestPermissionsResult, so that a grant given later still triggers the save.
 */
package net.wellavik.android.wedshoots.presentation;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PhotoEditorActivityPermissionsDispatcher {

  /**
   * Request code that ties the permission dialog's answer back to the save action; any other code
   * is ignored.
   */
  private static final int REQUEST__ONSAVECLICK = 19;

  private static final String[] PERMISSION__ONSAVECLICK = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private PhotoEditorActivityPermissionsDispatcher() {
  }

  static void _onSaveClickWithPermissionCheck(PhotoEditorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION__ONSAVECLICK)) {
      target._onSaveClick();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION__ONSAVECLICK, REQUEST__ONSAVECLICK);
    }
  }

  static void onRequestPermissionsResult(PhotoEditorActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST__ONSAVECLICK:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target._onSaveClick();
      } else {
        // A denial with no rationale to show is treated as "never ask again"; an ordinary denial
        // does nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION__ONSAVECLICK)) {
          target.onNeverAskAgainWriteExternalStorage();
        }
      }
      break;
      default:
      break;
    }
  }
}
