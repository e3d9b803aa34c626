/*
 * Runs NewWeddingStep2Activity.enableLocation only once fine location permission is held. If the
 * permission is already granted, it calls enableLocation at once. Otherwise it asks the system and
 * waits for the activity to pass the result back through onRequestPermissionsResult.
 */
package net.wellavik.android.wedshoots.presentation.screens.Login.new_wedding_steps;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NewWeddingStep2ActivityPermissionsDispatcher {

    /**
     * The request code ties a permission result back to this request, and results with any other
     * code are ignored.
     */
    private static final int REQUEST_ENABLELOCATION = 18;

    private static final String[] PERMISSION_ENABLELOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};


    /**
     * Holds no state and is used only through its static methods.
     */
    private NewWeddingStep2ActivityPermissionsDispatcher() {
    }

    static void enableLocationWithPermissionCheck(NewWeddingStep2Activity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ENABLELOCATION)) {
            target.enableLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ENABLELOCATION, REQUEST_ENABLELOCATION);
        }
    }

    static void onRequestPermissionsResult(NewWeddingStep2Activity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_ENABLELOCATION:
            // enableLocation runs only when every requested permission was granted. A denial does
            // nothing further.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.enableLocation();
            }
            break;
        default:
            break;
        }
    }
}
