/*
 * Callback signalled once a camera transition has finished.
 */
package net.wellavik.android.wedshoots.camera;

public interface OnCameraTransition {
    void onCameraTransitionFinished();
}
