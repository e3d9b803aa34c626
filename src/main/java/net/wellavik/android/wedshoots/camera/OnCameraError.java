/*
 * Callback that receives a camera failure as a message string.
 */
package net.wellavik.android.wedshoots.camera;

public interface OnCameraError {
    void onCameraError(String message);
}
