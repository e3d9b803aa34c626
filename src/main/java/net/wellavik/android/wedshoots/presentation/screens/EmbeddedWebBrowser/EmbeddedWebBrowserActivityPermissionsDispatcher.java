/*
 * Puts the web page's upload request behind the camera and external-storage runtime permissions.
 * When both are already held, it calls the activity's _appUploader at once. Otherwise it stores
 * the arguments as a pending request and asks the system. The activity passes permission results
 * back here: a grant replays the stored call, and a denial with no rationale left triggers the
 * activity's never-ask-again alert. The pending request is one static field, so a second request
 * made before a result arrives replaces the first.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class EmbeddedWebBrowserActivityPermissionsDispatcher {
    private static final String[] PERMISSION__APPUPLOADER = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST__APPUPLOADER = 10;
    /**
     * Holds at most one waiting request, shared by all activity instances, and is set only when
     * permissions are missing.
     */
    private static GrantableRequest PENDING__APPUPLOADER;

    private EmbeddedWebBrowserActivityPermissionsDispatcher() {
    }

    static void _appUploaderWithPermissionCheck(EmbeddedWebBrowserActivity target, String type, String beforeCallback, String errorCallback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION__APPUPLOADER)) {
            target._appUploader(type, beforeCallback, errorCallback);
        } else {
            // The callbacks are stored still Base64-encoded, because _appUploader decodes them
            // itself.
            PENDING__APPUPLOADER = new EmbeddedWebBrowserActivity_appUploaderPermissionRequest(target, type, beforeCallback, errorCallback);
            ActivityCompat.requestPermissions(target, PERMISSION__APPUPLOADER, REQUEST__APPUPLOADER);
        }
    }

    static void onRequestPermissionsResult(EmbeddedWebBrowserActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST__APPUPLOADER:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING__APPUPLOADER != null) {
                        PENDING__APPUPLOADER.grant();
                    }
                } else {
                    // After a refusal, a false rationale check means the system will no longer
                    // prompt, so the user is pointed to the alert instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION__APPUPLOADER)) {
                        target.onNeverAskAgainCamera();
                    }
                }
                // Cleared on both grant and denial, so a later result for this code cannot replay
                // old arguments.
                PENDING__APPUPLOADER = null;
                break;
            default:
                break;
        }
    }

    private static final class EmbeddedWebBrowserActivity_appUploaderPermissionRequest implements GrantableRequest {
        private final String beforeCallbackBase64;

        private final String errorCallbackBase64;

        private final String type;

        /**
         * The weak reference keeps the pending request from holding a finished activity in memory;
         * grant and proceed do nothing once it has been collected.
         */
        private final WeakReference<EmbeddedWebBrowserActivity> weakTarget;

        private EmbeddedWebBrowserActivity_appUploaderPermissionRequest(EmbeddedWebBrowserActivity target, String type, String beforeCallbackBase64, String errorCallbackBase64) {
            this.weakTarget = new WeakReference<EmbeddedWebBrowserActivity>(target);
            this.type = type;
            this.beforeCallbackBase64 = beforeCallbackBase64;
            this.errorCallbackBase64 = errorCallbackBase64;
        }

        @Override
        public void proceed() {
            EmbeddedWebBrowserActivity target = weakTarget.get();
            if (target == null) return;
            // Re-asks with the same request code so the answer comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION__APPUPLOADER, REQUEST__APPUPLOADER);
        }

        @Override
        public void grant() {
            EmbeddedWebBrowserActivity target = weakTarget.get();
            if (target == null) return;
            target._appUploader(type, beforeCallbackBase64, errorCallbackBase64);
        }

        @Override
        public void cancel() {
        }
    }
}
