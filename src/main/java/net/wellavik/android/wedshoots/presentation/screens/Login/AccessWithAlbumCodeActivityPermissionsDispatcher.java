/*
 * Gates the move to the barcode capture screen behind the camera permission. The check method
 * either opens the screen at once or asks the system for the permission. The result handler must
 * then be called with the activity's permission result, and it either opens the screen or reports
 * a permanent denial.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AccessWithAlbumCodeActivityPermissionsDispatcher {
  private static final int REQUEST_GOTOBARCODECAPTUREACTIVITY = 0;

  private static final String[] PERMISSION_GOTOBARCODECAPTUREACTIVITY = new String[] {"android.permission.CAMERA"};

  private AccessWithAlbumCodeActivityPermissionsDispatcher() {
  }

  static void goToBarcodeCaptureActivityWithPermissionCheck(AccessWithAlbumCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOBARCODECAPTUREACTIVITY)) {
      target.goToBarcodeCaptureActivity();
    } else {
      // Request code 0 ties the later result back to this request.
      ActivityCompat.requestPermissions(target, PERMISSION_GOTOBARCODECAPTUREACTIVITY, REQUEST_GOTOBARCODECAPTUREACTIVITY);
    }
  }

  static void onRequestPermissionsResult(AccessWithAlbumCodeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOTOBARCODECAPTUREACTIVITY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.goToBarcodeCaptureActivity();
      } else {
        // A denial with no rationale to show means the user chose not to be asked again; an
        // ordinary denial does nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOBARCODECAPTUREACTIVITY)) {
          target.onNeverAskAgainCamera();
        }
      }
      break;
      default:
      break;
    }
  }
}
