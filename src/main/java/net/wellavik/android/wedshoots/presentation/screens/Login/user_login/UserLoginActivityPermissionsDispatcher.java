/*
 * Gates the screen's location start on runtime permission. If fine and coarse location are already
 * held, it calls enableLocation at once. Otherwise it requests both under code 20 and calls
 * enableLocation later only if the result reports them granted; a denial or another request code
 * does nothing.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.user_login;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UserLoginActivityPermissionsDispatcher {
  private static final int REQUEST_ENABLELOCATION = 20;

  private static final String[] PERMISSION_ENABLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private UserLoginActivityPermissionsDispatcher() {
  }

  static void enableLocationWithPermissionCheck(UserLoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLELOCATION)) {
      target.enableLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ENABLELOCATION, REQUEST_ENABLELOCATION);
    }
  }

  static void onRequestPermissionsResult(UserLoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ENABLELOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.enableLocation();
        }
        break;
      default:
        break;
    }
  }
}
