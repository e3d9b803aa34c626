/*
 * Runs enableLocation on the activity only once fine location permission is held. If the
 * permission is already granted, it calls through at once. Otherwise it requests the permission
 * and calls through later, from the permission result.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.join_to_wedding_form;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class JoinToWeddingFormActivityPermissionsDispatcher {

    /**
     * Request code that ties the request to its result; the result handler matches on this same
     * constant.
     */
    private static final int REQUEST_ENABLELOCATION = 17;

    private static final String[] PERMISSION_ENABLELOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private JoinToWeddingFormActivityPermissionsDispatcher() {
    }

    static void enableLocationWithPermissionCheck(JoinToWeddingFormActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLELOCATION)) {
            target.enableLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ENABLELOCATION, REQUEST_ENABLELOCATION);
        }
    }

    static void onRequestPermissionsResult(JoinToWeddingFormActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ENABLELOCATION:
                // A denial leaves location disabled and makes no further call. Results carrying
                // other request codes are ignored.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.enableLocation();
                }
                break;
            default:
                break;
        }
    }
}
