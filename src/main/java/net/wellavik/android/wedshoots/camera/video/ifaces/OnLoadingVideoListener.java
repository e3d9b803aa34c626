/*
 * Callbacks to show a progress dialog, given a thumbnail count, and to hide it.
 */
package net.wellavik.android.wedshoots.camera.video.ifaces;

public interface OnLoadingVideoListener {

    void showProgressDialog(int thumbnailsCount);

    void hideProgressDialog();

}
