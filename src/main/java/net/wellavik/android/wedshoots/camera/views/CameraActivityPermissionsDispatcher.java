/*
 * Gates three CameraActivity actions behind Android runtime permissions. Each WithPermissionCheck
 * method runs its action at once when every listed permission is already held. Otherwise it asks
 * the system for them under a fixed request code. The activity must forward its permission results
 * to onRequestPermissionsResult, which uses that code either to retry the action on a grant or to
 * pick a callback on a refusal. The only shared state is the constant pairs of codes and
 * permissions, so codes 4, 5 and 6 must not clash with other permission requests the activity
 * makes.
 */
package net.wellavik.android.wedshoots.camera.views;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraActivityPermissionsDispatcher {

    /**
     * The switch in onRequestPermissionsResult matches on these codes to know which request came
     * back, so each code must stay unique within this class.
     */
    private static final int REQUEST_ANIMATINGTABSTOLEFT = 4;

    private static final String[] PERMISSION_ANIMATINGTABSTOLEFT = new String[]{"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_MANAGEOPENGALLERY = 5;

    private static final String[] PERMISSION_MANAGEOPENGALLERY = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    private static final int REQUEST_SETUPGENERAL = 6;

    /**
     * setupGeneral runs only when both permissions are held; holding just one still triggers a
     * request for the pair.
     */
    private static final String[] PERMISSION_SETUPGENERAL = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private CameraActivityPermissionsDispatcher() {
    }

    static void manageOpenGalleryWithPermissionCheck(CameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MANAGEOPENGALLERY)) {
            target.manageOpenGallery();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_MANAGEOPENGALLERY, REQUEST_MANAGEOPENGALLERY);
        }
    }

    static void animatingTabsToLeftWithPermissionCheck(CameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ANIMATINGTABSTOLEFT)) {
            target.animatingTabsToLeft();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ANIMATINGTABSTOLEFT, REQUEST_ANIMATINGTABSTOLEFT);
        }
    }

    static void setupGeneralWithPermissionCheck(CameraActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETUPGENERAL)) {
            target.setupGeneral();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SETUPGENERAL, REQUEST_SETUPGENERAL);
        }
    }

    /**
     * grantResults is judged as a whole, so for the two-permission setup request, granting one and
     * denying the other counts as a refusal.
     */
    static void onRequestPermissionsResult(CameraActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ANIMATINGTABSTOLEFT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.animatingTabsToLeft();
                } else {
                    // No rationale to show after a denial means the user chose not to be asked
                    // again, so the activity is told; an ordinary audio denial does nothing
                    // further.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ANIMATINGTABSTOLEFT)) {
                        target.onNeverAskAgainRecordAudio();
                    }
                }
                break;
            case REQUEST_MANAGEOPENGALLERY:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.manageOpenGallery();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MANAGEOPENGALLERY)) {
                        target.onNeverAskAgainGallery();
                    }
                }
                break;
            case REQUEST_SETUPGENERAL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.setupGeneral();
                } else {
                    // With two permissions, a rationale for either one leads to
                    // onPermissionDeniedCamera; only when neither needs one is the refusal treated
                    // as never ask again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPGENERAL)) {
                        target.onNeverAskAgainCamera();
                    } else {
                        target.onPermissionDeniedCamera();
                    }
                }
                break;
            // Unknown codes fall through, so permission requests made elsewhere in the activity
            // are not acted on here.
            default:
                break;
        }
    }
}
