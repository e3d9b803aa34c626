// Written for the build: the picker copy's folder model was missing from the tree; members are the
// ones ImageFileLoader and FolderPickerAdapter use.
package net.wellavik.android.wedshoots.imagepicker.model;

import java.util.ArrayList;

/**
 * A device folder (bucket) and the media found in it.
 */
public class Folder {

    private String folderName;
    private ArrayList<Image> mediaFiles = new ArrayList<>();
    private boolean isDcim;

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<Image> getMediaFiles() {
        return mediaFiles;
    }

    public boolean isDcim() {
        return isDcim;
    }

    public void setDcim(boolean dcim) {
        isDcim = dcim;
    }

    /** How many of this folder's files are selected. */
    public int getNumSelected() {
        int count = 0;
        for (Image image : mediaFiles) {
            if (image.isSelected()) count++;
        }
        return count;
    }
}
