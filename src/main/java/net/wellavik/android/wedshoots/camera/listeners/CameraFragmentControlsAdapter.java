/*
 * Implements every CameraFragmentControlsListener method with an empty body, so a subclass
 * overrides only the control callbacks it needs and ignores the rest.
 */
package net.wellavik.android.wedshoots.camera.listeners;

public class CameraFragmentControlsAdapter implements CameraFragmentControlsListener {

    @Override
    public void lockControls() {
        // unused
    }

    @Override
    public void unLockControls() {
        // unused
    }

    @Override
    public void allowCameraSwitching(boolean allow) {
        // unused
    }

    @Override
    public void allowRecord(boolean allow) {
        // unused
    }

    @Override
    public void setMediaActionSwitchVisible(boolean visible) {
        // unused
    }

}
