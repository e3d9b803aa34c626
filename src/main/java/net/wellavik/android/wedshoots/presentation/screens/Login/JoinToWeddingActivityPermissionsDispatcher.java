/*
 * Runtime-permission helper for the location feature of JoinToWeddingActivity.
 * enableLocationWithPermissionCheck calls enableLocation at once if fine location is already
 * granted, and otherwise requests it. The activity forwards the permission result to
 * onRequestPermissionsResult, which calls enableLocation only when the grant matches this class's
 * request code.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class JoinToWeddingActivityPermissionsDispatcher {
  /**
   * Request code that ties the permission result back to this request.
   */
  private static final int REQUEST_ENABLELOCATION = 16;

  private static final String[] PERMISSION_ENABLELOCATION = new String[] {
      "android.permission.ACCESS_FINE_LOCATION" };

  private JoinToWeddingActivityPermissionsDispatcher() {
  }

  static void enableLocationWithPermissionCheck(JoinToWeddingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLELOCATION)) {
      target.enableLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ENABLELOCATION, REQUEST_ENABLELOCATION);
    }
  }

  static void onRequestPermissionsResult(JoinToWeddingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ENABLELOCATION:
        // A denied or cancelled request does nothing, so no location is collected and the
        // coordinates stay at 0.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.enableLocation();
        }
        break;
      default:
        break;
    }
  }
}
