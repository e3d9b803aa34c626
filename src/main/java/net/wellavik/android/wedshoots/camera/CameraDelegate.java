/*
 * Launches CameraActivity for a result and tracks a transition flag. Both static overloads build
 * the same Intent carrying the video, add-ons and flow options and start it with
 * REQUEST_CUSTOM_CAMERA, so the result returns to whichever activity or fragment launched it. The
 * flag is per-instance state, separate from the static launchers; enable and disable set it, and
 * isDoingTransition reads it.
 */
package net.wellavik.android.wedshoots.camera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import net.wellavik.android.wedshoots.camera.views.CameraActivity;
import net.wellavik.android.wedshoots.commons.util.CommonConstants;
import net.wellavik.android.wedshoots.presentation.BaseActivity;

public class CameraDelegate {

        /**
         * False until enableIsDoingTransition is called; each delegate instance keeps its own
         * value.
         */
        private boolean mIsDoingTransition = false;

    public static void openCameraModule(BaseActivity activity, boolean enableVideoRecording, boolean enableAddons, int cameraFlow) {

        Intent mIntent = new Intent(activity, CameraActivity.class);
        mIntent.putExtra("ENABLE_VIDEO_RECORDING", enableVideoRecording);
        mIntent.putExtra("ENABLE_ADDONS", enableAddons);
        mIntent.putExtra("CAMERA_FLOW", cameraFlow);
        activity.startActivityForResult(mIntent, CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA);
    }

    /**
     * Takes its context from the fragment and delivers the result to the fragment's
     * onActivityResult, not the host activity's.
     */
    public static void openCameraModule(Fragment fragment, boolean enableVideoRecording, boolean enableAddons, int cameraFlow) {

        Intent mIntent = new Intent(fragment.getContext(), CameraActivity.class);
        mIntent.putExtra("ENABLE_VIDEO_RECORDING", enableVideoRecording);
        mIntent.putExtra("ENABLE_ADDONS", enableAddons);
        mIntent.putExtra("CAMERA_FLOW", cameraFlow);
        fragment.startActivityForResult(mIntent, CommonConstants.IntentRequests.REQUEST_CUSTOM_CAMERA);
    }

    public boolean isDoingTransition() {
        return mIsDoingTransition;
    }

    public void enableIsDoingTransition() {
        mIsDoingTransition = true;
    }

    public void disableIsDoingTransition() {
        mIsDoingTransition = false;
    }
}
