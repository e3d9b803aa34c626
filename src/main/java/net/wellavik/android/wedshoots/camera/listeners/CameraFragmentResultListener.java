/*
 * Callbacks that receive a recorded video's path, or a taken photo's bytes and path.
 */
package net.wellavik.android.wedshoots.camera.listeners;

public interface CameraFragmentResultListener {

    void onVideoRecorded(String filePath);

    void onPhotoTaken(byte[] bytes, String filePath);

}
