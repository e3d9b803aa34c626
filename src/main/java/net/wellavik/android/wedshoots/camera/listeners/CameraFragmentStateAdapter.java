/*
 * Gives every CameraFragmentStateListener callback an empty body, so a subclass overrides only the
 * state changes it cares about. These cover the active camera, flash mode, photo or video setup,
 * starting and stopping recording, record state and rotating the controls.
 */
package net.wellavik.android.wedshoots.camera.listeners;

import java.io.File;

public class CameraFragmentStateAdapter implements CameraFragmentStateListener {

    @Override
    public void onCurrentCameraBack() {
        // unused
    }

    @Override
    public void onCurrentCameraFront() {
        // unused
    }

    @Override
    public void onFlashAuto() {
        // unused
    }

    @Override
    public void onFlashOn() {
        // unused
    }

    @Override
    public void onFlashOff() {
        // unused
    }

	@Override
	public void onFlashTorch() {
		// unused
    }

    @Override
    public void onCameraSetupForPhoto() {
        // unused
    }

    @Override
	public void onCameraSetupForVideo() {
        // unused
    }

    /**
     * The default ignores the output file; a subclass that needs the recording's location must
     * override this.
     */
    @Override
    public void onStartVideoRecord(File outputFile) {
        // unused
    }

    @Override
	public void onStopVideoRecord() {
        // unused
    }

    @Override
    public void onRecordStatePhoto() {
        // unused
    }

    @Override
    public void onRecordStateVideoReadyForRecord() {
        // unused
    }

    @Override
    public void onRecordStateVideoInProgress() {
        // unused
    }

    /**
     * The default ignores the angle; an override receives it in degrees.
     */
    @Override
    public void shouldRotateControls(int degrees) {
        // unused
    }

}
