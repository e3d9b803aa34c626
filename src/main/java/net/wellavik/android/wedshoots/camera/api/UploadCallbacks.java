/*
 * Groups upload callbacks: reloading items from the server or local storage, and reporting a
 * finished upload's thumbnail, full picture and picture id.
 */
package net.wellavik.android.wedshoots.camera.api;

public interface UploadCallbacks {
    interface Refresh {
        void refreshItemsFromServer();
        void refreshItemsFromLocal();
    }

    interface Animations {
        void finishUploading(String thumbnail, String fullPic, String idPicture);
    }
}
