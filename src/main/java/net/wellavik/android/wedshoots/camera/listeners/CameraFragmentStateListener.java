/*
 * Callbacks that report camera state changes: which camera is active, the four flash modes, photo
 * or video setup, the start of recording with its output file and the stop, the three record
 * states, and a rotation in degrees for the controls.
 */
package net.wellavik.android.wedshoots.camera.listeners;

import java.io.File;

public interface CameraFragmentStateListener {

    void onCurrentCameraBack();

    void onCurrentCameraFront();

    void onFlashAuto();

    void onFlashOn();

    void onFlashOff();
	
	void onFlashTorch();

    void onCameraSetupForPhoto();

    void onCameraSetupForVideo();

    void onStartVideoRecord(File outputFile);

    void onStopVideoRecord();

    void onRecordStatePhoto();

    void onRecordStateVideoReadyForRecord();

    void onRecordStateVideoInProgress();

    void shouldRotateControls(int degrees);

}
