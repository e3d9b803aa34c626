/*
 * Runs showDownloadPhotoDialog on an AlbumPhotosPagerActivity only when write access to external
 * storage is already held, and asks for that access under request code 1 when it is not. The
 * activity must pass its permission results to onRequestPermissionsResult, which shows the dialog
 * only for that code and only when the grant results verify.
 */
package net.wellavik.android.wedshoots.presentation;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AlbumPhotosPagerActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWDOWNLOADPHOTODIALOG = 1;

  private static final String[] PERMISSION_SHOWDOWNLOADPHOTODIALOG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private AlbumPhotosPagerActivityPermissionsDispatcher() {
  }

  static void showDownloadPhotoDialogWithPermissionCheck(AlbumPhotosPagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWDOWNLOADPHOTODIALOG)) {
      target.showDownloadPhotoDialog();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWDOWNLOADPHOTODIALOG, REQUEST_SHOWDOWNLOADPHOTODIALOG);
    }
  }

  static void onRequestPermissionsResult(AlbumPhotosPagerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWDOWNLOADPHOTODIALOG:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showDownloadPhotoDialog();
        }
      break;
      default:
      // Results for other request codes are ignored here.
      break;
    }
  }
}
