// Stand-in: the picker copy's own picker screen is missing from the tree, so these entry points
// open the system media picker for the same request code; ImagePickerUtils reads its result.
package net.wellavik.android.wedshoots.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class ImagePicker {

    public static void startSingleSelectionOnlyPhotos(Activity activity, int requestCode, String title, String emptyText) {
        start(activity, requestCode, title, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
    }

    public static void startMultiSelectionOnlyPhotos(Activity activity, int requestCode, String title, String emptyText) {
        start(activity, requestCode, title, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
    }

    public static void startSingleSelectionOnlyVideos(Activity activity, int requestCode, String title, String emptyText) {
        start(activity, requestCode, title, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false);
    }

    private static void start(Activity activity, int requestCode, String title, Uri collection, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_PICK, collection);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }
}
