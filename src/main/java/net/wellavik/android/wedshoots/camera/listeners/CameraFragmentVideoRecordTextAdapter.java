/*
 * Ignores both record-duration text callbacks, so a subclass overrides only what it uses; the
 * seconds argument is discarded here.
 */
package net.wellavik.android.wedshoots.camera.listeners;

public class CameraFragmentVideoRecordTextAdapter implements CameraFragmentVideoRecordTextListener {

    @Override
    public void setRecordDurationText(String text, int secondsNotUsed) {
        // unused
    }

    @Override
    public void setRecordDurationTextVisible(boolean visible) {
        // unused
    }

}
