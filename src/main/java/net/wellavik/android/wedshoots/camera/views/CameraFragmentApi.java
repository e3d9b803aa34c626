/*
 * Declares what a host can ask of the camera fragment: capture to a path, zoom in, zoom out or
 * reset, switch camera, flash, torch or photo/video mode, check flash support per camera, stop a
 * recording, and register listeners for controls, record-time text, results and state. Capture and
 * stopRecording each take a result listener per call, in addition to the one setResultListener
 * registers.
 */
package net.wellavik.android.wedshoots.camera.views;

import android.content.Context;

import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentControlsListener;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentResultListener;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentStateListener;
import net.wellavik.android.wedshoots.camera.listeners.CameraFragmentVideoRecordTextListener;

public interface CameraFragmentApi {

    void takePhotoOrCaptureVideo(String path, CameraFragmentResultListener resultListener);

    void zoomIn(float newZoomRatio, boolean startSmotSwitchZoom);
    void zoomOut(float newZoomRatio, boolean startSmotSwitchZoom);
    void resetCurrentZoomLevel();

    void switchCameraTypeFrontBack();
    void toggleFlashMode();
    void toggleTorchMode();
    void setTorchModeOff();
    void switchActionPhotoVideo();

    boolean hasFrontCameraFlash(Context context);
    boolean hasBackCameraFlash(Context context);

    void stopRecording(final CameraFragmentResultListener resultListener);

    void setControlsListener(CameraFragmentControlsListener listener);
    void setTextListener(CameraFragmentVideoRecordTextListener listener);
    void setResultListener(CameraFragmentResultListener listener);

    void setStateListener(CameraFragmentStateListener listener);
}
