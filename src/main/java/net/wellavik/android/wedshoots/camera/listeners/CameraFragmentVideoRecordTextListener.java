/*
 * Callbacks that set the recording duration text, together with its seconds value, and its
 * visibility.
 */
package net.wellavik.android.wedshoots.camera.listeners;

public interface CameraFragmentVideoRecordTextListener {

    void setRecordDurationText(String text, int seconds);

    void setRecordDurationTextVisible(boolean visible);

}
