// Written for the build: the picker copy's loader callback was missing from the tree; its two
// methods are the ones ImageFileLoader calls.
package net.wellavik.android.wedshoots.imagepicker.features.common;

import java.util.List;

import net.wellavik.android.wedshoots.imagepicker.model.Folder;
import net.wellavik.android.wedshoots.imagepicker.model.Image;

public interface ImageLoaderListener {

    /** folders is null unless the load ran in folder mode. */
    void onImageLoaded(List<Image> images, List<Folder> folders);

    void onFailed(Throwable throwable);
}
