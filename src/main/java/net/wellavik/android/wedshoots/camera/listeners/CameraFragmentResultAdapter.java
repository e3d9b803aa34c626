/*
 * Both result callbacks do nothing here, so a subclass overrides only the one it needs.
 */
package net.wellavik.android.wedshoots.camera.listeners;

public class CameraFragmentResultAdapter implements CameraFragmentResultListener {

    @Override
    public void onVideoRecorded(String filePath) {
        // unused
    }

    @Override
    public void onPhotoTaken(byte[] bytes, String filePath) {
        // unused
    }

}
