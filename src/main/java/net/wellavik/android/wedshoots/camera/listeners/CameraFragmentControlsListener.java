/*
 * Callbacks for locking and unlocking controls, allowing camera switching and recording, and
 * showing the media action switch.
 */
package net.wellavik.android.wedshoots.camera.listeners;

public interface CameraFragmentControlsListener {

    void lockControls();

    void unLockControls();

    void allowCameraSwitching(boolean allow);

    void allowRecord(boolean allow);

    void setMediaActionSwitchVisible(boolean visible);

}
