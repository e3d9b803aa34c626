/*
 * Wraps the activity's camera setup in a runtime CAMERA permission check.
 * setupCameraSourceWithPermissionCheck runs the setup at once when the permission is already held,
 * and otherwise requests it. The activity must forward its permission result to
 * onRequestPermissionsResult, which runs the setup on a grant or else calls one of the two denial
 * callbacks.
 */
package net.wellavik.android.wedshoots.presentation.screens.qr.core;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BarcodeCaptureActivityPermissionsDispatcher {
    /**
     * Tags the request so the result can be matched; results with any other request code are
     * ignored.
     */
    private static final int REQUEST_SETUPCAMERASOURCE = 3;

    private static final String[] PERMISSION_SETUPCAMERASOURCE = new String[] {Manifest.permission.CAMERA};

    private BarcodeCaptureActivityPermissionsDispatcher() { }

    static void setupCameraSourceWithPermissionCheck(@NonNull BarcodeCaptureActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETUPCAMERASOURCE)) {
            target.setupCameraSource();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETUPCAMERASOURCE, REQUEST_SETUPCAMERASOURCE);
        }
    }

    static void onRequestPermissionsResult(@NonNull BarcodeCaptureActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SETUPCAMERASOURCE:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.setupCameraSource();
            } else {
                // A denial with no rationale to show is treated as never-ask-again; otherwise it
                // is a plain denial. Both callbacks currently finish the activity.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPCAMERASOURCE)) {
                    target.onNeverAskAgainCamera();
                } else {
                    target.onPermissionDeniedCamera();
                }
            }
            break;
        default:
            break;
    }
    }
}
