// Written for the build: the picker copy's result helper was missing from the tree. It reads the
// "selectedImages" extra (as PhotoEditorActivity returns it) and, for the system picker that
// ImagePicker opens in this build, the picked content URIs.
package net.wellavik.android.wedshoots.imagepicker.helper;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

import net.wellavik.android.wedshoots.imagepicker.model.Image;

public class ImagePickerUtils {

    private static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    /** The picked media in pick order; empty when the result holds none, null for no intent. */
    public static ArrayList<Image> getMediaFromIntent(Intent data) {
        if (data == null) {
            return null;
        }

        ArrayList<Image> selected = data.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES);
        if (selected != null) {
            return selected;
        }

        ArrayList<Image> images = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addImage(images, clipData.getItemAt(i).getUri());
            }
        } else {
            addImage(images, data.getData());
        }
        return images;
    }

    /** The first picked item, or null. */
    public static Image getImageFromIntent(Intent data) {
        ArrayList<Image> images = getMediaFromIntent(data);
        if (images == null || images.isEmpty()) {
            return null;
        }
        return images.get(0);
    }

    private static void addImage(ArrayList<Image> images, Uri uri) {
        if (uri == null) {
            return;
        }
        Image image = new Image(uri);
        image.setVideo(uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        images.add(image);
    }
}
