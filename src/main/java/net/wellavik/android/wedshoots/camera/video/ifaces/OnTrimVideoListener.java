/*
 * Trim-result callbacks (success with a Uri, cancel, error) plus the loading-dialog callbacks.
 */
package net.wellavik.android.wedshoots.camera.video.ifaces;

import android.net.Uri;

public interface OnTrimVideoListener extends OnLoadingVideoListener {

    void onSuccess(Uri resultUri);

    void onCancel();

    void onError();

}
